/*
 * Shows the equipment profiles stored in the local database as a vertical RecyclerView list.
 * onCreateView inflates the layout and fetches the profile DAO, then loadEquipment reads every
 * profile and binds a new EquipmentAdapter. The load repeats on every resume and whenever the
 * adapter's listener reports a change. On resume it also sets the host's toolbar so that, of the
 * items it touches, only add-equipment is shown. Manage requests from the list go to the host when
 * it is a BottomNavigationActivity.
 */
package com.jalrilia.trainingapps.helper.fragment;

import com.jalrilia.trainingapps.helper.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.trainingapps.helper.BottomNavigationActivity;

import java.util.ArrayList;
import java.util.List;

import app.analytics.LogDispatcher;
import unnamed.EquipmentAdapter;
import unnamed.EquipmentListener;
import unnamed.KinomapProfile;
import unnamed.KinomapProfileDao;
import unnamed.KinomapProfileDaoImpl;
import unnamed.NullChecks;
import unnamed.StringHelper;

/**
 * My equipment fragment
 */
public final class MyEquipmentFragment extends Fragment {

    /**
     * Layout root inflated by onCreateView; loadEquipment looks the RecyclerView up in it and
     * throws while it is unset.
     */
    public View rootView;

    /**
     * Replaced by the DAO's full list on each load, and the adapter built in loadEquipment is
     * given this list.
     */
    public List<KinomapProfile> equipmentList = new ArrayList();
    /**
     * Assigned in onCreateView; loadEquipment throws if it runs before that.
     */
    public KinomapProfileDao profileDao;

    /**
     * Passed to each EquipmentAdapter that loadEquipment builds, so a change reported from the
     * list reloads everything from the database.
     */
    public final EquipmentListener equipmentListener = new EquipmentListener() {
        @Override
        public void onEquipmentChanged() {
            MyEquipmentFragment.reloadEquipment(MyEquipmentFragment.this);
        }

        @Override
        public void onManageEquipment() {
            FragmentActivity activity = MyEquipmentFragment.this.getActivity();
            // The instanceof test is also false for null, so the request is ignored unless the
            // host is a BottomNavigationActivity.
            if (activity == null || !(activity instanceof BottomNavigationActivity)) {
                return;
            }
            ((BottomNavigationActivity) activity).openManageEquipment();
        }
    };

    /**
     * Static entry point used by the listener to reload the given fragment.
     */
    public static final void reloadEquipment(MyEquipmentFragment fragment) {
        fragment.loadEquipment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        NullChecks.checkParameterNotNull(layoutInflater, "inflater");
        // A new view is inflated on every call, with attachToRoot false so the fragment framework
        // adds it to the container.
        View inflated = layoutInflater.inflate(R.layout.fragment_my_equipment, viewGroup, false);
        NullChecks.checkExpressionNotNull(inflated, "inflater.inflate(R.layou…ipment, container, false)");
        this.rootView = inflated;
        JalriliaDatabase database = JalriliaDatabase.getInstance(getContext());
        NullChecks.checkExpressionNotNull(database, "JalriliaDatabase.getInstance(context)");
        KinomapProfileDao dao = database.getJalriliaProfileDao();
        NullChecks.checkExpressionNotNull(dao, "JalriliaDatabase.getInsta…ontext).jalriliaProfileDao");
        this.profileDao = dao;
        // Runs only after rootView and profileDao are both set, since loadEquipment needs both.
        loadEquipment();
        View view = this.rootView;
        if (view != null) {
            return view;
        }
        // Either the helper throws or the throw null does, so this path never returns a view.
        NullChecks.throwUninitialized("v");
        throw null;
    }

    @Override
    public void onResume() {
        LogDispatcher.INSTANCE.setPage("My equipment fragment");
        FragmentActivity activity = getActivity();
        // Toolbar items change only when the host is a BottomNavigationActivity whose menu exists:
        // notifications, more, info and save are hidden and add-equipment is shown.
        if (activity != null && (activity instanceof BottomNavigationActivity)) {
            Menu menu = ((BottomNavigationActivity) activity).menu;
            if (menu != null) {
                StringHelper.setMenuItemVisible(menu, R.id.toolbarNotifications, "it.findItem(R.id.toolbarNotifications)", false);
                StringHelper.setMenuItemVisible(menu, R.id.action_more, "it.findItem(R.id.action_more)", false);
                StringHelper.setMenuItemVisible(menu, R.id.toolbarInfo, "it.findItem(R.id.toolbarInfo)", false);
                StringHelper.setMenuItemVisible(menu, R.id.toolbarAddEquipment, "it.findItem(R.id.toolbarAddEquipment)", true);
                StringHelper.setMenuItemVisible(menu, R.id.toolbarSave, "it.findItem(R.id.toolbarSave)", false);
            }
        }
        // Reloading here keeps the list in step with the database each time the fragment returns
        // to the foreground; the first resume after onCreateView reads the same data a second
        // time.
        loadEquipment();
        super.onResume();
    }

    public final void loadEquipment() {
        KinomapProfileDao dao = this.profileDao;
        if (dao == null) {
            NullChecks.throwUninitialized("instanceDataProfile");
            throw null;
        }
        // The DAO must be a KinomapProfileDaoImpl or this cast throws ClassCastException.
        List<KinomapProfile> profiles = ((KinomapProfileDaoImpl) dao).getAll();
        NullChecks.checkExpressionNotNull(profiles, "instanceDataProfile.all");
        this.equipmentList = profiles;
        View view = this.rootView;
        if (view == null) {
            NullChecks.throwUninitialized("v");
            throw null;
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.equipmentRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // Each load sets a new layout manager and a new adapter over the fresh list, replacing
        // whatever the RecyclerView held.
        recyclerView.setAdapter(new EquipmentAdapter(this.equipmentList, this.equipmentListener));
        View view2 = this.rootView;
        if (view2 == null) {
            NullChecks.throwUninitialized("v");
            throw null;
        }
        RecyclerView recyclerView2 = (RecyclerView) view2.findViewById(R.id.equipmentRecyclerView);
        NullChecks.checkExpressionNotNull(recyclerView2, "v.equipmentRecyclerView");
        // This is the adapter set just above; notifyDataSetChanged asks the RecyclerView to redraw
        // all rows.
        RecyclerView.Adapter adapter = recyclerView2.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            NullChecks.throwNpe();
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
