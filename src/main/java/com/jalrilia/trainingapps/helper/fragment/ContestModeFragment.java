/*
 * Pairs each of ten switches with a preference key; onViewCreated restores them with default false
 * and onPause writes them back, so both lists must use the same keys, which differ from the view
 * names (enableResumeInfo is stored as requiredEnableFields). The two custom field switches get a
 * CustomFieldToggleListener only when the host is a BottomNavigationActivity, and that also gates
 * the initial container visibility. onPause reads jalriliaDisclaimerDao, which only onViewCreated
 * assigns. findCachedView memoizes view lookups by id until onDestroyView clears the map.
 */
package com.jalrilia.trainingapps.helper.fragment;

import com.jalrilia.trainingapps.helper.R;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.trainingapps.helper.BottomNavigationActivity;

import java.util.HashMap;

import app.analytics.LogDispatcher;
import unnamed.Disclaimer;
import unnamed.DisclaimerDao;
import unnamed.DisclaimerDaoImpl;
import unnamed.NullChecks;
import unnamed.StringHelper;

/**
 * Edits contest mode settings. Switch states live in the default SharedPreferences and the
 * disclaimer texts in a JalriliaDatabase row. They are loaded in onViewCreated and saved in
 * onPause.
 */
public final class ContestModeFragment extends Fragment {

    /**
     * Assigned in onViewCreated and read in onPause; cast to DisclaimerDaoImpl to reach its
     * database and insert or update adapters.
     */
    public DisclaimerDao jalriliaDisclaimerDao;
    /**
     * View id to view map filled by findCachedView.
     */
    public HashMap viewCache;

    @Override
    public void onResume() {
        LogDispatcher.INSTANCE.setPage("Contest mode fragment");

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NullChecks.checkParameterNotNull(inflater, "inflater");
        View v = inflater.inflate(R.layout.fragment_new_contest_mode, container, false);

        FragmentActivity activity = getActivity();
        // Listeners capture the freshly inflated view, because getView() is not yet set while
        // onCreateView runs.
        if (activity != null && activity instanceof BottomNavigationActivity) {
            ((Switch) v.findViewById(R.id.enableCustomFieldSwitch))
                    .setOnCheckedChangeListener(new CustomFieldToggleListener(0, v));
            ((Switch) v.findViewById(R.id.enableCustomField2Switch))
                    .setOnCheckedChangeListener(new CustomFieldToggleListener(1, v));
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        NullChecks.checkParameterNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // With no activity nothing is loaded and the DAO stays unassigned for this view.
        if (activity == null)
            return;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        jalriliaDisclaimerDao = JalriliaDatabase.getInstance(getActivity()).getJalriliaDisclaimerDao();

        // A null result means no disclaimer row is stored yet, and the three text fields keep
        // their layout defaults.
        Disclaimer jalriliaDisclaimer = ((DisclaimerDaoImpl) jalriliaDisclaimerDao).getDisclaimer();

        if (jalriliaDisclaimer != null) {
            ((EditText) findCachedView(R.id.disclaimerEditText)).setText(jalriliaDisclaimer.disclaimerText);
        }
        // An empty or null stored name falls back to the label plus the field number; with a label
        // of Name the "%1s %2s" format gives "Name 1", since a width of 1 adds no padding to these
        // values.
        if (jalriliaDisclaimer != null) {
            ((EditText) findCachedView(R.id.customFieldPlaceHolderEditText)).setHint(
                    jalriliaDisclaimer.customFieldName != null && jalriliaDisclaimer.customFieldName.length() > 0
                            ? jalriliaDisclaimer.customFieldName
                            : StringHelper.format(new Object[]{getString(R.string.settings_custom_field_name), 1}, 2,
                                    "%1s %2s", "java.lang.String.format(format, *args)"));
        }
        // Same fallback for the second field, numbered 2.
        if (jalriliaDisclaimer != null) {
            ((EditText) findCachedView(R.id.customField2PlaceHolderEditText)).setHint(
                    jalriliaDisclaimer.customFieldName2 != null && jalriliaDisclaimer.customFieldName2.length() > 0
                            ? jalriliaDisclaimer.customFieldName2
                            : StringHelper.format(new Object[]{getString(R.string.settings_custom_field_name), 2}, 2,
                                    "%1s %2s", "java.lang.String.format(format, *args)"));
        }

        // Each call reads one boolean key, default false, into its switch; the name argument
        // labels the switch.
        StringHelper.restoreChecked((Switch) findCachedView(R.id.enableContestModeSwitch), "enableContestModeSwitch", prefs,
                "contestModeEnabled", false);
        StringHelper.restoreChecked((Switch) findCachedView(R.id.enableResumeInfo), "enableResumeInfo", prefs,
                "requiredEnableFields", false);
        StringHelper.restoreChecked((Switch) findCachedView(R.id.contestModeDiscoverySwitch), "contestModeDiscoverySwitch", prefs,
                "contestModeDiscovery", false);
        StringHelper.restoreChecked((Switch) findCachedView(R.id.requiredFieldsSwitch), "requiredFieldsSwitch", prefs,
                "requiredFields", false);
        StringHelper.restoreChecked((Switch) findCachedView(R.id.requiredNameFieldsSwitch), "requiredNameFieldsSwitch", prefs,
                "requiredNameFields", false);
        StringHelper.restoreChecked((Switch) findCachedView(R.id.requiredEmailFieldsSwitch), "requiredEmailFieldsSwitch", prefs,
                "requiredEmailFields", false);
        StringHelper.restoreChecked((Switch) findCachedView(R.id.enableCustomFieldSwitch), "enableCustomFieldSwitch", prefs,
                "customField", false);
        StringHelper.restoreChecked((Switch) findCachedView(R.id.enableCustomField2Switch), "enableCustomField2Switch", prefs,
                "customField2", false);
        StringHelper.restoreChecked((Switch) findCachedView(R.id.customFieldIsNumericalSwitch), "customFieldIsNumericalSwitch",
                prefs, "customFieldIsNumerical", false);
        StringHelper.restoreChecked((Switch) findCachedView(R.id.customField2IsNumericalSwitch), "customField2IsNumericalSwitch",
                prefs, "customField2IsNumerical", false);

        // Containers are only made visible here for switches restored as checked; unchecked ones
        // keep their layout visibility.
        if (activity instanceof BottomNavigationActivity) {
            if (((Switch) findCachedView(R.id.enableCustomFieldSwitch)).isChecked())
                ((LinearLayout) findCachedView(R.id.contestModeCustomFieldContainerLinearLayout)).setVisibility(View.VISIBLE);
            if (((Switch) findCachedView(R.id.enableCustomField2Switch)).isChecked())
                ((LinearLayout) findCachedView(R.id.contestModeCustomField2ContainerLinearLayout)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Saves on every pause, so leaving the screen in any way persists the current state.
        super.onPause();

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();

        // Same switch and key pairs as the restore calls in onViewCreated.
        StringHelper.putChecked((Switch) findCachedView(R.id.enableContestModeSwitch), "enableContestModeSwitch", editor, "contestModeEnabled");
        StringHelper.putChecked((Switch) findCachedView(R.id.enableResumeInfo), "enableResumeInfo", editor, "requiredEnableFields");
        StringHelper.putChecked((Switch) findCachedView(R.id.contestModeDiscoverySwitch), "contestModeDiscoverySwitch", editor, "contestModeDiscovery");
        StringHelper.putChecked((Switch) findCachedView(R.id.requiredFieldsSwitch), "requiredFieldsSwitch", editor, "requiredFields");
        StringHelper.putChecked((Switch) findCachedView(R.id.requiredNameFieldsSwitch), "requiredNameFieldsSwitch", editor, "requiredNameFields");
        StringHelper.putChecked((Switch) findCachedView(R.id.requiredEmailFieldsSwitch), "requiredEmailFieldsSwitch", editor, "requiredEmailFields");
        StringHelper.putChecked((Switch) findCachedView(R.id.enableCustomFieldSwitch), "enableCustomFieldSwitch", editor, "customField");
        StringHelper.putChecked((Switch) findCachedView(R.id.enableCustomField2Switch), "enableCustomField2Switch", editor, "customField2");
        StringHelper.putChecked((Switch) findCachedView(R.id.customFieldIsNumericalSwitch), "customFieldIsNumericalSwitch", editor,
                "customFieldIsNumerical");
        // Written directly with putBoolean, storing the checked state under the key restored in
        // onViewCreated.
        editor.putBoolean("customField2IsNumerical", ((Switch) findCachedView(R.id.customField2IsNumericalSwitch)).isChecked());
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();

        // Collects the three current field texts into a new object that is either inserted or
        // copied onto the stored one.
        Disclaimer jalriliaDisclaimer = new Disclaimer();
        jalriliaDisclaimer.disclaimerText = StringHelper.textOf((EditText) findCachedView(R.id.disclaimerEditText), "disclaimerEditText");
        jalriliaDisclaimer.customFieldName = StringHelper.textOf((EditText) findCachedView(R.id.customFieldPlaceHolderEditText),
                "customFieldPlaceHolderEditText");
        jalriliaDisclaimer.customFieldName2 = StringHelper.textOf((EditText) findCachedView(R.id.customField2PlaceHolderEditText),
                "customField2PlaceHolderEditText");

        // The stored row is read again here to choose between insert and update.
        Disclaimer oldJalriliaDisclaimer = ((DisclaimerDaoImpl) jalriliaDisclaimerDao).getDisclaimer();

        if (oldJalriliaDisclaimer == null) {
            DisclaimerDaoImpl dao = (DisclaimerDaoImpl) jalriliaDisclaimerDao;
            // Inserts the new disclaimer inside a transaction
            dao.database.assertNotSuspendingTransaction();
            // If the insert throws, endTransaction runs without setTransactionSuccessful and the
            // transaction is rolled back.
            dao.database.beginTransaction();
            try {
                dao.insertionAdapter.insert(jalriliaDisclaimer);
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
        } else {
            // Copying the three fields onto the loaded object keeps any of its other fields
            // unchanged for the update.
            oldJalriliaDisclaimer.disclaimerText = jalriliaDisclaimer.disclaimerText;
            oldJalriliaDisclaimer.customFieldName = jalriliaDisclaimer.customFieldName;
            oldJalriliaDisclaimer.customFieldName2 = jalriliaDisclaimer.customFieldName2;
            DisclaimerDaoImpl dao = (DisclaimerDaoImpl) jalriliaDisclaimerDao;
            // Updates the stored disclaimer inside a transaction
            dao.database.assertNotSuspendingTransaction();
            // Same commit or rollback pattern as the insert branch.
            dao.database.beginTransaction();
            try {
                dao.updateAdapter.update(oldJalriliaDisclaimer);
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
        }
    }

    /**
     * Looks up a view by id once and reuses it; returns null when the fragment has no view. A null
     * found by findViewById is stored, but because null counts as a miss, the next call searches
     * again.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            View fragmentView = getView();
            if (fragmentView == null) {
                return null;
            }
            view = fragmentView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }
}
