/*
 * Lists completed training activities, either the personal list or a given user's, in a paged
 * vertical RecyclerView. onCreateView builds the view once, reads the is_personal flag and
 * user_object from the arguments, starts loadTrainings, and sets up the adapter and a
 * TrainingsScrollListener that receives this fragment. Each page arrives in trainingsCallback,
 * which appends to the adapter's items, sets the empty state and swaps the loader for the list.
 * Row clicks go to an AllTrainingsClickListener.
 */
package com.jalrilia.trainingapps.helper.fragment;

import com.jalrilia.trainingapps.helper.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.api.helper.model.UserObject;

import java.util.List;

import unnamed.ActivitiesListener;
import unnamed.ActivitiesRequest;
import unnamed.ActivityCompleted;
import unnamed.AllTrainingsAdapter;
import app.analytics.LogDispatcher;
import unnamed.NullChecks;
import unnamed.TrainingsScrollListener;

/**
 * Profile All training fragment
 */
public final class ProfileAllTrainings extends Fragment {

    /**
     * Inflated once; a rebuilt view is the same object, so the arguments are read and loading
     * starts only on the first onCreateView.
     */
    public View rootView;
    /**
     * Shared by the RecyclerView and the TrainingsScrollListener.
     */
    public LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    /**
     * Page number sent with each request; an empty page 1 is what turns on the empty state.
     */
    public int page = 1;
    /**
     * From the is_personal argument; true loads the ACTIVITIES_ALL_ME list, false the
     * ACTIVITIES_ALL_USER list for user.
     */
    public boolean isPersonal;
    public boolean isLoading;
    /**
     * From the user_object argument; required when isPersonal is false, since loadTrainings reads
     * its id.
     */
    public UserObject user;

    /**
     * Created in onCreateView after loadTrainings has started; getTrainingsAdapter throws until
     * then.
     */
    public AllTrainingsAdapter allTrainingsAdapter;

    public ActivitiesListener trainingsCallback = new ActivitiesListener() {
        @Override
        public void onError() {
            if (ProfileAllTrainings.this.getContext() == null) {
                return;
            }
            // Short toast (length 0 is Toast.LENGTH_SHORT), shown only while a context is
            // available; isLoading and the loader are left as they were.
            Toast.makeText(ProfileAllTrainings.this.getContext(), R.string.an_error_occured, 0).show();
        }

        @Override
        public void onActivitiesLoaded(List<ActivityCompleted> activityCompleted) {
            NullChecks.checkParameterNotNull(activityCompleted, "activityCompleted");
            // Empty state only for an empty first page; an empty later page keeps earlier rows and
            // leaves the flag false.
            ProfileAllTrainings.this.getTrainingsAdapter().showEmptyState = activityCompleted.size() == 0 && ProfileAllTrainings.this.page == 1;
            ProfileAllTrainings.this.isLoading = false;
            // Items are only appended here and nothing in this class clears them, so each page
            // extends the list.
            ProfileAllTrainings.this.getTrainingsAdapter().items.addAll(activityCompleted);
            ProfileAllTrainings.this.getTrainingsAdapter().notifyDataSetChanged();
            View view = ProfileAllTrainings.this.rootView;
            if (view == null) {
                NullChecks.throwNpe();
                throw null;
            }
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.allTrainingsLoader);
            NullChecks.checkExpressionNotNull(progressBar, "rootView!!.allTrainingsLoader");
            // 8 is View.GONE and the 0 below is View.VISIBLE, so the loader hides and the list
            // shows.
            progressBar.setVisibility(8);
            View view2 = ProfileAllTrainings.this.rootView;
            if (view2 == null) {
                NullChecks.throwNpe();
                throw null;
            }
            RecyclerView recyclerView = (RecyclerView) view2.findViewById(R.id.allTrainingsRecyclerView);
            NullChecks.checkExpressionNotNull(recyclerView, "rootView!!.allTrainingsRecyclerView");
            recyclerView.setVisibility(0);
        }
    };

    public final AllTrainingsClickListener clickListener = new AllTrainingsClickListener();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        NullChecks.checkParameterNotNull(layoutInflater, "inflater");
        View view = this.rootView;
        if (view != null) {
            return view;
        }
        this.rootView = layoutInflater.inflate(R.layout.fragment_profile_all_trainings, viewGroup, false);
        Bundle arguments = getArguments();
        // Arguments must exist, or the flag stays null and the throw path runs; a bundle lacking
        // is_personal yields false from getBoolean.
        Boolean personalArgument = arguments != null ? Boolean.valueOf(arguments.getBoolean("is_personal")) : null;
        if (personalArgument == null) {
            NullChecks.throwNpe();
            throw null;
        }
        this.isPersonal = personalArgument.booleanValue();
        Bundle arguments2 = getArguments();
        // Null when absent; only the non-personal branch of loadTrainings needs it.
        this.user = arguments2 != null ? (UserObject) arguments2.getParcelable("user_object") : null;
        loadTrainings();
        this.allTrainingsAdapter = new AllTrainingsAdapter(false, this.clickListener);
        View view2 = this.rootView;
        if (view2 == null) {
            NullChecks.throwNpe();
            throw null;
        }
        RecyclerView recyclerView = (RecyclerView) view2.findViewById(R.id.allTrainingsRecyclerView);
        if (recyclerView != null) {
            // setHasFixedSize tells RecyclerView that changes in its content do not change its own
            // size.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(this.layoutManager);
            AllTrainingsAdapter adapter = this.allTrainingsAdapter;
            if (adapter == null) {
                NullChecks.throwUninitialized("allTrainingsAdapter");
                throw null;
            }
            recyclerView.setAdapter(adapter);
        }
        View view3 = this.rootView;
        if (view3 == null) {
            NullChecks.throwNpe();
            throw null;
        }
        RecyclerView recyclerView2 = (RecyclerView) view3.findViewById(R.id.allTrainingsRecyclerView);
        if (recyclerView2 != null) {
            recyclerView2.addOnScrollListener(new TrainingsScrollListener(this, this.layoutManager));
        }
        return this.rootView;
    }

    @Override
    public void onResume() {
        LogDispatcher.INSTANCE.setPage("Profile all training fragment");
        super.onResume();
    }

    public final void loadTrainings() {
        if (this.isPersonal) {
            // Personal branch: ACTIVITIES_ALL_ME for the current page, with no user id.
            ActivitiesRequest request = new ActivitiesRequest(ActivitiesRequest.Type.ACTIVITIES_ALL_ME, null, Integer.valueOf(this.page), this.trainingsCallback);
            request.prepare();
            request.addParams();
            request.execute();
            return;
        }
        ActivitiesRequest.Type type = ActivitiesRequest.Type.ACTIVITIES_ALL_USER;
        Integer pageNumber = Integer.valueOf(this.page);
        UserObject userObject = this.user;
        if (userObject == null) {
            NullChecks.throwNpe();
            throw null;
        }
        // Other branch: ACTIVITIES_ALL_USER with the page and the user's id; it throws if
        // user_object was not supplied.
        ActivitiesRequest request2 = new ActivitiesRequest(type, null, pageNumber, userObject.id, this.trainingsCallback);
        request2.prepare();
        request2.addParams();
        request2.execute();
    }

    /**
     * Accessor used by the callback; it throws rather than return null while allTrainingsAdapter
     * is unset.
     */
    public final AllTrainingsAdapter getTrainingsAdapter() {
        AllTrainingsAdapter adapter = this.allTrainingsAdapter;
        if (adapter != null) {
            return adapter;
        }
        NullChecks.throwUninitialized("allTrainingsAdapter");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
