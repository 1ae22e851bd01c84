/*
 * Shows one of three filter panels (coaching videos, playlists or videos), loads its saved values
 * from the default shared preferences into the widgets, and writes the edited values back when the
 * show-results button is pressed. The intent extra read in onCreate picks the panel and is kept in
 * filterType, which onClick and the reset menu item then switch on. Video ranges are edited on
 * seek bars running from 0 to 100, and toRangeValue converts between those positions and real
 * values on a logarithmic scale, both on load and on save. Each save or reset also stores a
 * "button filtered" flag, then finishes with result code 666.
 */
package com.jalrilia.trainingapps.helper;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.analytics.LogDispatcher;
import checksum.UnitFormatter;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import unnamed.ApplicationParams;
import unnamed.Language;
import unnamed.LanguageCallback;
import unnamed.LanguageLoader;
import unnamed.PrefsUtils;
import unnamed.QualitySeekBarListener;
import unnamed.RangeChangeListener;
import unnamed.StringHelper;

public final class FilterActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Panel key taken from the "filter_extra_key" intent extra in onCreate; onClick and
     * onOptionsItemSelected branch on it, so it must be set before either runs.
     */
    public String filterType;
    /**
     * The six range bars are assigned only on the "video_filter" path of onCreate, and only the
     * matching branch of onClick reads them.
     */
    public CrystalRangeSeekbar durationSeekBar;
    public CrystalRangeSeekbar distanceSeekBar;
    public CrystalRangeSeekbar speedSeekBar;
    public CrystalRangeSeekbar powerSeekBar;
    public CrystalRangeSeekbar slopeSeekBar;
    public CrystalRangeSeekbar difficultySeekBar;
    /**
     * Default shared preferences, assigned in onCreate before any panel reads its saved state.
     */
    public SharedPreferences preferences;
    /**
     * Built in the language callback, with a placeholder entry at position 0 ahead of the language
     * names.
     */
    public ArrayAdapter<String> spinnerArrayAdapter;
    /**
     * Language id read from "filterLanguage" in onCreate, which marks the spinner entry to
     * preselect; onClick later replaces it with the id the user picks.
     */
    public Integer selectedLanguageId;
    /**
     * Lazily created map from view id to view, used by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;
    /**
     * Filled by the language callback in loader order; spinner position p maps to languages.get(p
     * - 1) because of the placeholder.
     */
    public List<Language> languages = new ArrayList<>();
    /**
     * Receives the result of the LanguageLoader started in onCreate for the coaching panel. On
     * success it fills the spinner, recolours the selected entry and preselects the saved
     * language.
     */
    public LanguageCallback languageCallback = new LanguageCallback() {
        @Override
        public void onError(Throwable e) {
            // A failure is only logged, so the spinner keeps whatever adapter the layout gave it.
            Log.e("GETLANGUAGES", String.valueOf(e.getMessage()));
        }

        @Override
        public void onSuccess(List<Language> videoObject) {
            // addAll appends, so a second success would add the same languages again after the
            // first batch.
            languages.addAll(videoObject);
            // The size passed only sets the list's starting capacity; names has one entry per
            // language in the same order.
            List<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(languages, 10));
            for (Language language : languages) {
                names.add(language.name);
            }
            spinnerArrayAdapter = new ArrayAdapter<>(FilterActivity.this, android.R.layout.simple_spinner_dropdown_item, names);
            // The placeholder goes in at index 0, which pushes every language name down one
            // position.
            spinnerArrayAdapter.insert(getResources().getString(R.string.select_language), 0);
            Spinner spinner = (Spinner) _$_findCachedViewById(R.id.spinnerLanguage);
            if (spinner != null) {
                spinner.setAdapter(spinnerArrayAdapter);
            }
            Spinner languageSpinner = (Spinner) _$_findCachedViewById(R.id.spinnerLanguage);
            if (languageSpinner != null) {
                languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Each time an entry is picked, its text view is recoloured; the API check
                        // picks the theme-aware getColor on Android M and later and the older
                        // overload below it.
                        if (view != null) {
                            ((TextView) view)
                                    .setTextColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                    ? getResources().getColor(R.color.greyButtonBackground, null)
                                    : getResources().getColor(R.color.greyButtonBackground));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
            }
            // First pass only checks whether any loaded language has the saved id; with no match
            // (for example the -1 default) the spinner stays on the placeholder.
            Language selectedLanguage = null;
            for (Language language : languages) {
                Integer languageId = selectedLanguageId;
                if (languageId != null && language.id == languageId.intValue()) {
                    selectedLanguage = language;
                    break;
                }
            }
            if (selectedLanguage != null) {
                int index = -1;
                // Second pass finds the list position of the same language; since the first pass
                // matched, index ends up at 0 or more.
                for (int position = 0; position < languages.size(); position++) {
                    Integer languageId = selectedLanguageId;
                    if (languageId != null && languages.get(position).id == languageId.intValue()) {
                        index = position;
                        break;
                    }
                }
                // The first spinner entry is the "select language" placeholder
                ((Spinner) _$_findCachedViewById(R.id.spinnerLanguage)).setSelection(index + 1);
            }
        }
    };

    /**
     * Writes "min - max" text for one range bar into view, turning both positions into real values
     * through toRangeValue and cutting them to int. The case is chosen by ordinal, so it depends
     * on the enum order DURATION, DISTANCE, SPEED, POWER, SLOPE. Example: distance positions 50
     * and 100 give 14.14 and 200, written as "14 <unit> - 200+ <unit>". The "+" after the maximum
     * marks the top end as open.
     */
    public static final void updateRangeLabel(FilterActivity activity, FilterActivity.FilterRange range, TextView view, double minValue, double maxValue) {
        UnitFormatter.MetricType speedUnit = UnitFormatter.MetricType.SPEED;
        String label;
        switch (range.ordinal()) {
            case 0:
                label = StringHelper.appendAndBuild(new StringBuilder().append((int) activity.toRangeValue(range, minValue, false)).append(" min - "),
                        (int) activity.toRangeValue(range, maxValue, false), "+ min");
                break;
            case 1:
                label = (int) activity.toRangeValue(range, minValue, false) + " " + UnitFormatter.getInstance().getDistanceUnit(2000) + " - "
                        + (int) activity.toRangeValue(range, maxValue, false) + "+ " + UnitFormatter.getInstance().getDistanceUnit(2000);
                break;
            case 2:
                label = (int) activity.toRangeValue(range, minValue, false) + " " + UnitFormatter.getInstance().unitLabel(speedUnit) + " - "
                        + (int) activity.toRangeValue(range, maxValue, false) + "+ " + UnitFormatter.getInstance().unitLabel(speedUnit);
                break;
            case 3:
                label = StringHelper.appendAndBuild(new StringBuilder().append((int) activity.toRangeValue(range, minValue, false)).append(" watts - "),
                        (int) activity.toRangeValue(range, maxValue, false), "+ watts");
                break;
            case 4:
                label = (int) activity.toRangeValue(range, minValue, false) + " " + UnitFormatter.getInstance().getElevationUnit() + " - "
                        + (int) activity.toRangeValue(range, maxValue, false) + "+ " + UnitFormatter.getInstance().getElevationUnit();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        view.setText(label);
    }

    /**
     * Joins every difficulty level from the saved minimum to the saved maximum with "|". Saved
     * values 2 and 4 give "2|3|4", and the defaults 1 and 5 give "1|2|3|4|5". If the minimum is
     * above the maximum, the loop never runs and the result is an empty string.
     */
    public static final String buildDifficultyFilter(SharedPreferences preferences) {
        StringBuilder difficulty = new StringBuilder();
        int minDifficulty = preferences.getInt("filter_video_difficulty_min", 1);
        int maxDifficulty = preferences.getInt("filter_video_difficulty_max", 5);

        for (int i = minDifficulty; i <= maxDifficulty; ++i) {
            difficulty.append(i);
            if (i != maxDifficulty) {
                difficulty.append("|");
            }
        }

        return difficulty.toString();
    }

    // Maps a seek bar position (0..100) to a value on the range's logarithmic scale, or back when reverse is set
    public final double toRangeValue(FilterActivity.FilterRange range, double value, boolean reverse) {
        // A scaleMin of 0 is treated as log 1 = 0 instead of log 0, which would be negative
        // infinity, so the curve starts at exp(0) = 1. Every FilterRange constant has scaleMin 0,
        // so this branch is always taken.
        double logScaleMin = range.scaleMin != (double) 0.0F ? Math.log(range.scaleMin) : (double) 0.0F;
        double logScaleMax = Math.log(range.scaleMax);
        // Log units per seek bar step. For DURATION this is ln(180) / 100 ≈ 0.05193, and for
        // DISTANCE it is ln(200) / 100 ≈ 0.05298.
        double scale = (logScaleMax - logScaleMin) / (double) 100.0F;
        // Positions under 0.2 read as 0, so the left end stands for "no minimum". Just above that
        // the curve already gives exp(0.0104) ≈ 1.01. The low cut-off tests the incoming value
        // before the direction is checked, so it also applies when reverse is set.
        if (value < 0.2) {
            return (double) 0.0F;
        } else if (!reverse && (double) 100.0F - value < 0.1) {
            return range.scaleMax;
        } else if (range == FilterActivity.FilterRange.DURATION) {
            return !reverse ? Math.exp(logScaleMin + scale * (value - (double) 0.0F)) : (Math.log(value) - logScaleMin) / scale + (double) 0.0F;
        } else {
            return !reverse ? Math.exp(logScaleMin + scale * (value - (double) 0.0F)) : (Math.log(value) - logScaleMin) / scale + (double) 0.0F;
        }
    }

    @Override
    public void onClick(View view) {
        // Slope and power ranges are pulled out here because only the "video_filter" branch uses
        // them.
        FilterActivity.FilterRange videoAverageSlopeRange = FilterRange.SLOPE;
        FilterActivity.FilterRange videoAveragePowerRange = FilterRange.POWER;
        switch (filterType) {
            // Saves the coaching panel: machine-type boxes, the language choice and the
            // sounds-only switch, then the filtered flag.
            case "videos_coaching_filter": {
                Spinner languageSpinner = (Spinner) _$_findCachedViewById(R.id.spinnerLanguage);
                // Position 0 is the placeholder, so only a real pick replaces selectedLanguageId,
                // through the position minus one.
                if (languageSpinner.getSelectedItemPosition() != 0 && !languages.isEmpty()) {
                    Spinner spinner = (Spinner) _$_findCachedViewById(R.id.spinnerLanguage);
                    selectedLanguageId = languages.get(spinner.getSelectedItemPosition() - 1).id;
                }
                SharedPreferences.Editor editor = preferences.edit();
                StringHelper.putCheckBox((CheckBox) _$_findCachedViewById(R.id.machineTypeBike), "machineTypeBike", editor, "filterMachineTypeBike");
                StringHelper.putCheckBox((CheckBox) _$_findCachedViewById(R.id.machineTypeTypeHometrainer), "machineTypeTypeHometrainer", editor, "filterMachineTypeHometrainer");
                StringHelper.putCheckBox((CheckBox) _$_findCachedViewById(R.id.machineTypeTypeTreadmill), "machineTypeTypeTreadmill", editor, "filterMachineTypeTreadmill");
                StringHelper.putCheckBox((CheckBox) _$_findCachedViewById(R.id.machineTypeTypeElliptical), "machineTypeTypeElliptical", editor, "filterMachineTypeElliptical");
                StringHelper.putCheckBox((CheckBox) _$_findCachedViewById(R.id.machineTypeTypeRower), "machineTypeTypeRower", editor, "filterMachineTypeRower");
                Spinner spinner = (Spinner) _$_findCachedViewById(R.id.spinnerLanguage);
                int language;
                // The placeholder is stored as 0. Reset stores 0 as well, while onCreate's
                // fallback for a missing key is -1.
                if (spinner.getSelectedItemPosition() == 0) {
                    language = 0;
                } else {
                    language = selectedLanguageId;
                }
                editor.putInt("filterLanguage", language);
                StringHelper.putSwitch((Switch) _$_findCachedViewById(R.id.filterOnlySoundsAvailableCoachingSwitch), "filterOnlySoundsAvailableCoachingSwitch", editor, "filter_sound_available_only_coaching");
                if ("videos_coaching_filter".equals(filterType)) {
                    // Basic accounts have the home trainer, treadmill and elliptical boxes hidden
                    // and unchecked by onCreate. Treating them as checked here lets a basic
                    // account with bike and rower ticked still count as unfiltered.
                    boolean basicAccount = ApplicationParams.getInstance().isBasicAccount();
                    boolean filtered;
                    // Hidden machine types do not count as deselected
                    if (((CheckBox) _$_findCachedViewById(R.id.machineTypeBike)).isChecked()
                            && (((CheckBox) _$_findCachedViewById(R.id.machineTypeTypeHometrainer)).isChecked() || basicAccount)
                            && (((CheckBox) _$_findCachedViewById(R.id.machineTypeTypeTreadmill)).isChecked() || basicAccount)
                            && (((CheckBox) _$_findCachedViewById(R.id.machineTypeTypeElliptical)).isChecked() || basicAccount)
                            && ((CheckBox) _$_findCachedViewById(R.id.machineTypeTypeRower)).isChecked()) {
                        // When every counted machine type is ticked, the only thing that can still
                        // mark the filter as active is a chosen language. For example, all boxes
                        // ticked with the placeholder shown gives false, and all boxes ticked with
                        // a picked language gives true.
                        filtered = ((Spinner) _$_findCachedViewById(R.id.spinnerLanguage)).getSelectedItemPosition() != 0;
                    } else {
                        filtered = true;
                    }
                    editor.putBoolean("filter_videos_coaching_button_filtered", filtered);
                }
                // commit writes synchronously, so the new values are on disk before the caller
                // gets the result.
                editor.commit();
                // The launching intent is returned with result code 666, the same code every save
                // and reset path in this activity uses.
                setResult(666, getIntent());
                finish();
                break;
            }
            // Saves the playlist panel's three sport boxes. These keys are also read and written
            // by the "video_filter" panel, so saving one changes the other's starting state.
            case "playlist_filter": {
                SharedPreferences.Editor editor = preferences.edit();
                StringHelper.putCheckBox((CheckBox) _$_findCachedViewById(R.id.playlistTrainingTypeCycling), "playlistTrainingTypeCycling", editor, "filterSportCycling");
                StringHelper.putCheckBox((CheckBox) _$_findCachedViewById(R.id.playlistTrainingTypeRunning), "playlistTrainingTypeRunning", editor, "filterSportCRunning");
                StringHelper.putCheckBox((CheckBox) _$_findCachedViewById(R.id.playlistTrainingTypeRowing), "playlistTrainingTypeRowing", editor, "filterSportRowing");
                if ("playlist_filter".equals(filterType)) {
                    // The playlist filter counts as active unless all three sports are ticked.
                    boolean filtered = !(((CheckBox) _$_findCachedViewById(R.id.playlistTrainingTypeCycling)).isChecked()
                            && ((CheckBox) _$_findCachedViewById(R.id.playlistTrainingTypeRunning)).isChecked()
                            && ((CheckBox) _$_findCachedViewById(R.id.playlistTrainingTypeRowing)).isChecked());
                    editor.putBoolean("filter_playlists_button_filtered", filtered);
                }
                editor.commit();
                setResult(666, getIntent());
                finish();
                break;
            }
            case "video_filter": {
                FilterActivity.FilterRange videoDistanceRange = FilterRange.DISTANCE;
                FilterActivity.FilterRange videoAverageSpeedRange = FilterRange.SPEED;
                FilterActivity.FilterRange videoDurationRange = FilterRange.DURATION;
                SharedPreferences.Editor editor = preferences.edit();
                String orderBy;
                // Radio buttons are checked in a fixed order, and if none is checked the order
                // falls back to "latest". The stored strings are the same ones onCreate matches to
                // pick a button.
                if (((RadioButton) _$_findCachedViewById(R.id.orderByRecent)).isChecked()) {
                    orderBy = "latest";
                } else if (((RadioButton) _$_findCachedViewById(R.id.orderByPopularity)).isChecked()) {
                    orderBy = "popular";
                } else if (((RadioButton) _$_findCachedViewById(R.id.orderByDistance)).isChecked()) {
                    orderBy = "distanceAsc";
                } else if (((RadioButton) _$_findCachedViewById(R.id.orderByDuration)).isChecked()) {
                    orderBy = "durationAsc";
                } else {
                    orderBy = "latest";
                }
                editor.putString("filter_order_by", orderBy);
                StringHelper.putCheckBox((CheckBox) _$_findCachedViewById(R.id.trainingTypeCycling), "trainingTypeCycling", editor, "filterSportCycling");
                StringHelper.putCheckBox((CheckBox) _$_findCachedViewById(R.id.trainingTypeRunning), "trainingTypeRunning", editor, "filterSportCRunning");
                StringHelper.putCheckBox((CheckBox) _$_findCachedViewById(R.id.trainingTypeRowing), "trainingTypeRowing", editor, "filterSportRowing");
                SeekBar qualitySeekBar = (SeekBar) _$_findCachedViewById(R.id.filterSeekBarVideoQuality);
                int videoQualityProgress = qualitySeekBar.getProgress();
                String videoQuality;
                // Maps progress 0 to 3 to a growing list of accepted quality levels joined with
                // "|"; each step up drops the lowest level. Any other progress stores "good".
                switch (videoQualityProgress) {
                    case 0:
                        videoQuality = "undefined|bad|medium|good|stabilized";
                        break;
                    case 1:
                        videoQuality = "medium|good|stabilized";
                        break;
                    case 2:
                        videoQuality = "good|stabilized";
                        break;
                    case 3:
                        videoQuality = "stabilized";
                        break;
                    default:
                        videoQuality = "good";
                }
                editor.putString("filter_video_quality", videoQuality);
                Switch hideCompletedSwitch = (Switch) _$_findCachedViewById(R.id.filterHideCompletedVideosSwitch);
                // Stored as an int 1 or 0 instead of a boolean; onCreate reads it back with
                // getInt.
                editor.putInt("filter_hide_finished_videos", hideCompletedSwitch.isChecked() ? 1 : 0);
                StringHelper.putSwitch((Switch) _$_findCachedViewById(R.id.filterOnlySoundsAvailableSwitch), "filterOnlySoundsAvailableSwitch", editor, "filter_sound_available_only");
                // Each range stores real values, not bar positions. For example, a duration bar at
                // 0 and 100 stores 0 and 180.
                PrefsUtils.putDouble(editor, "filter_video_duration_min", toRangeValue(videoDurationRange, durationSeekBar.getSelectedMinValue().doubleValue(), false));
                PrefsUtils.putDouble(editor, "filter_video_duration_max", toRangeValue(videoDurationRange, durationSeekBar.getSelectedMaxValue().doubleValue(), false));
                toRangeValue(videoDurationRange, durationSeekBar.getSelectedMinValue().doubleValue(), false);
                PrefsUtils.putDouble(editor, "filter_video_distance_min", toRangeValue(videoDistanceRange, distanceSeekBar.getSelectedMinValue().doubleValue(), false));
                PrefsUtils.putDouble(editor, "filter_video_distance_max", toRangeValue(videoDistanceRange, distanceSeekBar.getSelectedMaxValue().doubleValue(), false));
                PrefsUtils.putDouble(editor, "filter_video_avg_speed_min", toRangeValue(videoAverageSpeedRange, speedSeekBar.getSelectedMinValue().doubleValue(), false));
                PrefsUtils.putDouble(editor, "filter_video_avg_speed_max", toRangeValue(videoAverageSpeedRange, speedSeekBar.getSelectedMaxValue().doubleValue(), false));
                toRangeValue(videoAverageSpeedRange, speedSeekBar.getSelectedMaxValue().doubleValue(), false);
                PrefsUtils.putDouble(editor, "filter_video_avg_power_min", toRangeValue(videoAveragePowerRange, powerSeekBar.getSelectedMinValue().doubleValue(), false));
                PrefsUtils.putDouble(editor, "filter_video_avg_power_max", toRangeValue(videoAveragePowerRange, powerSeekBar.getSelectedMaxValue().doubleValue(), false));
                PrefsUtils.putDouble(editor, "filter_video_slope_min", toRangeValue(videoAverageSlopeRange, slopeSeekBar.getSelectedMinValue().doubleValue(), false));
                PrefsUtils.putDouble(editor, "filter_video_slope_max", toRangeValue(videoAverageSlopeRange, slopeSeekBar.getSelectedMaxValue().doubleValue(), false));
                // Difficulty bar positions are already levels 1 to 5, so they are stored directly
                // as ints with no scaling.
                editor.putInt("filter_video_difficulty_min", difficultySeekBar.getSelectedMinValue().intValue());
                editor.putInt("filter_video_difficulty_max", difficultySeekBar.getSelectedMaxValue().intValue());
                if ("video_filter".equals(filterType)) {
                    boolean sportSelectionDefault;
                    // Decides whether the sport boxes are at a default state. Restricted accounts
                    // have them hidden, so they always count as default. Basic accounts have
                    // running hidden, so only cycling and rowing must match each other. Other
                    // accounts need all three to match.
                    if (ApplicationParams.getInstance().isRestricted()) {
                        sportSelectionDefault = true;
                    } else if (ApplicationParams.getInstance().isBasicAccount()) {
                        boolean cyclingChecked = ((CheckBox) _$_findCachedViewById(R.id.trainingTypeCycling)).isChecked();
                        sportSelectionDefault = cyclingChecked == ((CheckBox) _$_findCachedViewById(R.id.trainingTypeRowing)).isChecked();
                    } else {
                        // Matching means all ticked or all unticked; reset writes all three as
                        // false, so "none ticked" counts as the default.
                        boolean cyclingChecked = ((CheckBox) _$_findCachedViewById(R.id.trainingTypeCycling)).isChecked();
                        boolean cyclingMatchesRunning = cyclingChecked == ((CheckBox) _$_findCachedViewById(R.id.trainingTypeRunning)).isChecked();
                        sportSelectionDefault = cyclingMatchesRunning && cyclingChecked == ((CheckBox) _$_findCachedViewById(R.id.trainingTypeRowing)).isChecked();
                    }
                    // The filter button shows as filtered unless every option is at its default
                    boolean filtered = !(((RadioButton) _$_findCachedViewById(R.id.orderByRecent)).isChecked()
                            && sportSelectionDefault
                            && ((SeekBar) _$_findCachedViewById(R.id.filterSeekBarVideoQuality)).getProgress() == 2
                            && !((Switch) _$_findCachedViewById(R.id.filterHideCompletedVideosSwitch)).isChecked()
                            && !((Switch) _$_findCachedViewById(R.id.filterOnlySoundsAvailableSwitch)).isChecked()
                            && Objects.equals(durationSeekBar.getSelectedMinValue(), (float) toRangeValue(videoDurationRange, videoDurationRange.defaultMin, true))
                            && Objects.equals(durationSeekBar.getSelectedMaxValue(), 100.0F)
                            && Objects.equals(distanceSeekBar.getSelectedMinValue(), 0.0F)
                            && Objects.equals(distanceSeekBar.getSelectedMaxValue(), 100.0F)
                            && Objects.equals(speedSeekBar.getSelectedMinValue(), 0.0F)
                            && Objects.equals(speedSeekBar.getSelectedMaxValue(), 100.0F)
                            && Objects.equals(powerSeekBar.getSelectedMinValue(), 0.0F)
                            && Objects.equals(powerSeekBar.getSelectedMaxValue(), 100.0F)
                            && Objects.equals(slopeSeekBar.getSelectedMinValue(), 0.0F)
                            && Objects.equals(slopeSeekBar.getSelectedMaxValue(), 100.0F)
                            && difficultySeekBar.getSelectedMinValue().intValue() == 1
                            && difficultySeekBar.getSelectedMaxValue().intValue() == 5);
                    editor.putBoolean("filter_videos_button_filtered", filtered);
                    editor.commit();
                }
                setResult(666, getIntent());
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        FilterActivity.FilterRange videoAverageSlopeRange = FilterRange.SLOPE;
        FilterActivity.FilterRange videoAveragePowerRange = FilterRange.POWER;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // Phones are locked to orientation 1, which is portrait; tablets keep the orientation the
        // system chooses.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(1);
        }

        // The toolbar must be set as the support action bar before getSupportActionBar returns it;
        // the back arrow then goes through onSupportNavigateUp.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The extra selects which of the three panels is shown and set up; a
        // "playlists_coaching_filter" or unknown type leaves every panel as the layout defines it.
        String type = getIntent().getStringExtra("filter_extra_key");
        filterType = type;
        switch (type) {
            case "videos_coaching_filter": {
                // Only the panel for this type is made visible here.
                ScrollView coachingFilter = (ScrollView) _$_findCachedViewById(R.id.videosCoachingFilter);
                if (coachingFilter != null) {
                    coachingFilter.setVisibility(View.VISIBLE);
                }
                // For basic accounts, the home trainer, elliptical and treadmill boxes are hidden
                // and unchecked, whatever was saved. onClick discounts them when
                // deciding whether the filter changed.
                boolean basicAccount = ApplicationParams.getInstance().isBasicAccount();
                CheckBox bikeBox = (CheckBox) _$_findCachedViewById(R.id.machineTypeBike);
                if (bikeBox != null) {
                    // Machine types default to ticked when nothing has been saved, which matches
                    // what reset writes.
                    bikeBox.setChecked(preferences.getBoolean("filterMachineTypeBike", true));
                }
                CheckBox rowerBox = (CheckBox) _$_findCachedViewById(R.id.machineTypeTypeRower);
                if (rowerBox != null) {
                    rowerBox.setChecked(preferences.getBoolean("filterMachineTypeRower", true));
                }
                CheckBox hometrainerBox = (CheckBox) _$_findCachedViewById(R.id.machineTypeTypeHometrainer);
                if (hometrainerBox != null) {
                    if (basicAccount) {
                        hometrainerBox.setVisibility(View.GONE);
                        hometrainerBox.setChecked(false);
                    } else {
                        hometrainerBox.setChecked(preferences.getBoolean("filterMachineTypeHometrainer", true));
                    }
                }
                CheckBox ellipticalBox = (CheckBox) _$_findCachedViewById(R.id.machineTypeTypeElliptical);
                if (ellipticalBox != null) {
                    if (basicAccount) {
                        ellipticalBox.setVisibility(View.GONE);
                        ellipticalBox.setChecked(false);
                    } else {
                        ellipticalBox.setChecked(preferences.getBoolean("filterMachineTypeElliptical", true));
                    }
                }
                CheckBox treadmillBox = (CheckBox) _$_findCachedViewById(R.id.machineTypeTypeTreadmill);
                if (treadmillBox != null) {
                    if (basicAccount) {
                        treadmillBox.setVisibility(View.GONE);
                        treadmillBox.setChecked(false);
                    } else {
                        treadmillBox.setChecked(preferences.getBoolean("filterMachineTypeTreadmill", true));
                    }
                }
                Switch soundsSwitch = (Switch) _$_findCachedViewById(R.id.filterOnlySoundsAvailableCoachingSwitch);
                soundsSwitch.setChecked(preferences.getBoolean("filter_sound_available_only_coaching", false));
                // The id is stored before the loader starts, because the callback compares loaded
                // languages against it.
                selectedLanguageId = preferences.getInt("filterLanguage", -1);
                // The loader reports back through languageCallback; its prepare, load and start
                // calls are made in this order.
                LanguageLoader loader = new LanguageLoader(languageCallback);
                loader.prepare();
                loader.load();
                loader.start();
                break;
            }
            case "playlist_filter": {
                ScrollView playlistsFilter = (ScrollView) _$_findCachedViewById(R.id.playlistsFilter);
                if (playlistsFilter != null) {
                    playlistsFilter.setVisibility(View.VISIBLE);
                }
                CheckBox cyclingBox = (CheckBox) _$_findCachedViewById(R.id.playlistTrainingTypeCycling);
                if (cyclingBox != null) {
                    // Playlist sport boxes default to ticked when nothing has been saved, unlike
                    // the video panel below, which reads the same keys with a default of false.
                    cyclingBox.setChecked(preferences.getBoolean("filterSportCycling", true));
                }
                CheckBox runningBox = (CheckBox) _$_findCachedViewById(R.id.playlistTrainingTypeRunning);
                if (runningBox != null) {
                    runningBox.setChecked(preferences.getBoolean("filterSportCRunning", true));
                }
                CheckBox rowingBox = (CheckBox) _$_findCachedViewById(R.id.playlistTrainingTypeRowing);
                if (rowingBox != null) {
                    rowingBox.setChecked(preferences.getBoolean("filterSportRowing", true));
                }
                break;
            }
            case "video_filter": {
                ScrollView videosFilter = (ScrollView) _$_findCachedViewById(R.id.videosFilter);
                if (videosFilter != null) {
                    videosFilter.setVisibility(View.VISIBLE);
                }
                FilterActivity.FilterRange videoAverageSpeedRange = FilterRange.SPEED;
                FilterActivity.FilterRange videoDistanceRange = FilterRange.DISTANCE;
                FilterActivity.FilterRange videoDurationRange = FilterRange.DURATION;
                String orderBy = preferences.getString("filter_order_by", "latest");
                if (orderBy != null) {
                    // An unknown saved order string leaves all radio buttons as the layout sets
                    // them.
                    switch (orderBy) {
                        case "latest":
                            ((RadioButton) _$_findCachedViewById(R.id.orderByRecent)).setChecked(true);
                            break;
                        case "distanceAsc":
                            ((RadioButton) _$_findCachedViewById(R.id.orderByDistance)).setChecked(true);
                            break;
                        case "durationAsc":
                            ((RadioButton) _$_findCachedViewById(R.id.orderByDuration)).setChecked(true);
                            break;
                        case "popular":
                            ((RadioButton) _$_findCachedViewById(R.id.orderByPopularity)).setChecked(true);
                            break;
                        default:
                            break;
                    }
                }

                // Restricted accounts lose the whole training-type section, including its
                // separator and title. Basic accounts lose only the running box, which onClick
                // then leaves out of its default check.
                if (ApplicationParams.getInstance().isRestricted()) {
                    View separator = _$_findCachedViewById(R.id.separator1);
                    if (separator != null) {
                        separator.setVisibility(View.GONE);
                    }
                    TextView trainingTypeTitle = (TextView) _$_findCachedViewById(R.id.filterTrainingTypeTitle);
                    if (trainingTypeTitle != null) {
                        trainingTypeTitle.setVisibility(View.GONE);
                    }
                    CheckBox cyclingBox = (CheckBox) _$_findCachedViewById(R.id.trainingTypeCycling);
                    if (cyclingBox != null) {
                        cyclingBox.setVisibility(View.GONE);
                    }
                    CheckBox runningBox = (CheckBox) _$_findCachedViewById(R.id.trainingTypeRunning);
                    if (runningBox != null) {
                        runningBox.setVisibility(View.GONE);
                    }
                    CheckBox rowingBox = (CheckBox) _$_findCachedViewById(R.id.trainingTypeRowing);
                    if (rowingBox != null) {
                        rowingBox.setVisibility(View.GONE);
                    }
                } else if (ApplicationParams.getInstance().isBasicAccount()) {
                    CheckBox runningBox = (CheckBox) _$_findCachedViewById(R.id.trainingTypeRunning);
                    if (runningBox != null) {
                        runningBox.setVisibility(View.GONE);
                    }
                }

                CheckBox cyclingBox = (CheckBox) _$_findCachedViewById(R.id.trainingTypeCycling);
                if (cyclingBox != null) {
                    // The boxes are loaded even when hidden, so hidden boxes still carry their
                    // saved state into onClick.
                    cyclingBox.setChecked(preferences.getBoolean("filterSportCycling", false));
                }
                CheckBox runningBox = (CheckBox) _$_findCachedViewById(R.id.trainingTypeRunning);
                if (runningBox != null) {
                    runningBox.setChecked(preferences.getBoolean("filterSportCRunning", false));
                }
                CheckBox rowingBox = (CheckBox) _$_findCachedViewById(R.id.trainingTypeRowing);
                if (rowingBox != null) {
                    rowingBox.setChecked(preferences.getBoolean("filterSportRowing", false));
                }

                ((SeekBar) _$_findCachedViewById(R.id.filterSeekBarVideoQuality)).setOnSeekBarChangeListener(new QualitySeekBarListener(this));
                // The progress and label set below mirror the save mapping in onClick: "all
                // levels" is 0, "medium" and up is 1, "good" and up is 2, and "stabilized" alone
                // is 3.
                SeekBar qualitySeekBar = (SeekBar) _$_findCachedViewById(R.id.filterSeekBarVideoQuality);
                String videoQuality = preferences.getString("filter_video_quality", "good");
                qualityLabel: {
                    if (videoQuality != null) {
                        switch (videoQuality) {
                            case "undefined|bad|medium|good|stabilized":
                                qualitySeekBar.setProgress(0);
                                ((TextView) _$_findCachedViewById(R.id.filterVideoQuality)).setText(getString(R.string.filter_quality_all));
                                break qualityLabel;
                            case "good|stabilized":
                                qualitySeekBar.setProgress(2);
                                ((TextView) _$_findCachedViewById(R.id.filterVideoQuality)).setText(getString(R.string.filter_quality_good));
                                break qualityLabel;
                            case "stabilized":
                                qualitySeekBar.setProgress(3);
                                ((TextView) _$_findCachedViewById(R.id.filterVideoQuality)).setText(getString(R.string.filter_quality_excellent));
                                break qualityLabel;
                            case "medium|good|stabilized":
                                qualitySeekBar.setProgress(1);
                                ((TextView) _$_findCachedViewById(R.id.filterVideoQuality)).setText(getString(R.string.filter_quality_medium));
                                break qualityLabel;
                            default:
                                break;
                        }
                    }
                    // Reached for a null value, an unknown string, or the preference default
                    // "good", which is not one of the cases above. Each of these shows progress 2,
                    // the same position onClick treats as default.
                    qualitySeekBar.setProgress(2);
                    ((TextView) _$_findCachedViewById(R.id.filterVideoQuality)).setText(getString(R.string.filter_quality_good));
                }

                int hideFinishedVideos = preferences.getInt("filter_hide_finished_videos", 0);
                // Values other than 0 and 1 leave the switch in its layout state.
                if (hideFinishedVideos == 0) {
                    ((Switch) _$_findCachedViewById(R.id.filterHideCompletedVideosSwitch)).setChecked(false);
                } else if (hideFinishedVideos == 1) {
                    ((Switch) _$_findCachedViewById(R.id.filterHideCompletedVideosSwitch)).setChecked(true);
                }

                Switch soundsSwitch = (Switch) _$_findCachedViewById(R.id.filterOnlySoundsAvailableSwitch);
                soundsSwitch.setChecked(preferences.getBoolean("filter_sound_available_only", false));

                // The range bars are looked up with findViewById and kept in fields rather than
                // taken from the view cache, because onClick reads them directly.
                durationSeekBar = (CrystalRangeSeekbar) findViewById(R.id.filterSeekBarDuration);
                durationSeekBar.setMinValue(0.0F);
                durationSeekBar.setMaxValue(100.0F);
                PrefsUtils.getDouble(preferences, "filter_video_duration_min", videoDurationRange.defaultMin);
                // The stored real value is turned back into a bar position. With nothing saved,
                // 15.5 minutes becomes position ≈ 52.78, and 180 becomes 100.
                durationSeekBar.setMinStartValue((float) toRangeValue(videoDurationRange, PrefsUtils.getDouble(preferences, "filter_video_duration_min", videoDurationRange.defaultMin), true));
                durationSeekBar.setMaxStartValue((float) toRangeValue(videoDurationRange, PrefsUtils.getDouble(preferences, "filter_video_duration_max", videoDurationRange.defaultMax), true));
                // The first constructor argument follows FilterRange order: 0 duration, 1
                // distance, 2 speed, 3 power, 4 slope, and 5 for difficulty.
                durationSeekBar.setOnRangeSeekbarChangeListener(new RangeChangeListener(0, this));
                // The bar is given its start values only once apply is called, so apply comes
                // after both start values are set.
                durationSeekBar.apply();

                distanceSeekBar = (CrystalRangeSeekbar) findViewById(R.id.filterSeekBarDistance);
                distanceSeekBar.setMinValue(0.0F);
                distanceSeekBar.setMaxValue(100.0F);
                distanceSeekBar.setMinStartValue((float) toRangeValue(videoDistanceRange, PrefsUtils.getDouble(preferences, "filter_video_distance_min", videoDistanceRange.defaultMin), true));
                distanceSeekBar.setMaxStartValue((float) toRangeValue(videoDistanceRange, PrefsUtils.getDouble(preferences, "filter_video_distance_max", videoDistanceRange.defaultMax), true));
                distanceSeekBar.setOnRangeSeekbarChangeListener(new RangeChangeListener(1, this));
                distanceSeekBar.apply();

                speedSeekBar = (CrystalRangeSeekbar) findViewById(R.id.filterSeekBarAverageSpeed);
                speedSeekBar.setMinValue(0.0F);
                speedSeekBar.setMaxValue(100.0F);
                // Unlike duration and distance, speed, power and slope fall back to scaleMin and
                // scaleMax. These map to positions 0 (through the low cut-off) and 100, matching
                // the defaults onClick checks.
                speedSeekBar.setMinStartValue((float) toRangeValue(videoAverageSpeedRange, PrefsUtils.getDouble(preferences, "filter_video_avg_speed_min", videoAverageSpeedRange.scaleMin), true));
                speedSeekBar.setMaxStartValue((float) toRangeValue(videoAverageSpeedRange, PrefsUtils.getDouble(preferences, "filter_video_avg_speed_max", videoAverageSpeedRange.scaleMax), true));
                speedSeekBar.setOnRangeSeekbarChangeListener(new RangeChangeListener(2, this));
                speedSeekBar.apply();

                powerSeekBar = (CrystalRangeSeekbar) findViewById(R.id.filterSeekBarAverageWatt);
                powerSeekBar.setMinValue(0.0F);
                powerSeekBar.setMaxValue(100.0F);
                powerSeekBar.setMinStartValue((float) toRangeValue(videoAveragePowerRange, PrefsUtils.getDouble(preferences, "filter_video_avg_power_min", videoAveragePowerRange.scaleMin), true));
                powerSeekBar.setMaxStartValue((float) toRangeValue(videoAveragePowerRange, PrefsUtils.getDouble(preferences, "filter_video_avg_power_max", videoAveragePowerRange.scaleMax), true));
                powerSeekBar.setOnRangeSeekbarChangeListener(new RangeChangeListener(3, this));
                powerSeekBar.apply();

                slopeSeekBar = (CrystalRangeSeekbar) findViewById(R.id.filterSeekBarPositiveSlope);
                slopeSeekBar.setMinValue(0.0F);
                slopeSeekBar.setMaxValue(100.0F);
                slopeSeekBar.setMinStartValue((float) toRangeValue(videoAverageSlopeRange, PrefsUtils.getDouble(preferences, "filter_video_slope_min", videoAverageSlopeRange.scaleMin), true));
                slopeSeekBar.setMaxStartValue((float) toRangeValue(videoAverageSlopeRange, PrefsUtils.getDouble(preferences, "filter_video_slope_max", videoAverageSlopeRange.scaleMax), true));
                slopeSeekBar.setOnRangeSeekbarChangeListener(new RangeChangeListener(4, this));
                slopeSeekBar.apply();

                difficultySeekBar = (CrystalRangeSeekbar) findViewById(R.id.filterSeekBarDifficulty);
                // Difficulty is not rescaled: its bar runs over levels 1 to 5 directly, and the
                // saved ints become the start values.
                difficultySeekBar.setMinValue(1);
                difficultySeekBar.setMaxValue(5);
                difficultySeekBar.setMinStartValue(preferences.getInt("filter_video_difficulty_min", 1));
                difficultySeekBar.setMaxStartValue(preferences.getInt("filter_video_difficulty_max", 5));
                difficultySeekBar.setOnRangeSeekbarChangeListener(new RangeChangeListener(5, this));
                difficultySeekBar.apply();
                break;
            }
            case "playlists_coaching_filter":
                // Nothing to set up for this filter type
                break;
            default:
                break;
        }
        ((Button) _$_findCachedViewById(R.id.filterShowResults)).setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Integer itemId;
        if (item != null) {
            itemId = item.getItemId();
        } else {
            itemId = null;
        }
        int toolbarReset = R.id.toolbarReset;
        // Only the reset item is handled here; any other item, including the home arrow, falls
        // through to the superclass.
        if (itemId != null && itemId.intValue() == toolbarReset) {
            switch (filterType) {
                case "videos_coaching_filter": {
                    // Resets the coaching panel to the same defaults onCreate uses for missing
                    // keys, except the language, which is written as 0 (the placeholder) rather
                    // than -1.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("filterMachineTypeBike", true);
                    editor.putBoolean("filterMachineTypeHometrainer", true);
                    editor.putBoolean("filterMachineTypeTreadmill", true);
                    editor.putBoolean("filterMachineTypeElliptical", true);
                    editor.putBoolean("filterMachineTypeRower", true);
                    editor.putInt("filterLanguage", 0);
                    editor.putBoolean("filter_sound_available_only_coaching", false);
                    if ("videos_coaching_filter".equals(filterType)) {
                        editor.putBoolean("filter_videos_coaching_button_filtered", false);
                    }
                    editor.commit();
                    setResult(666, getIntent());
                    finish();
                    break;
                }
                case "playlist_filter": {
                    SharedPreferences.Editor editor = preferences.edit();
                    // The playlist reset ticks all three sports, while the video reset below
                    // unticks the same shared keys, so whichever reset runs last sets both panels'
                    // starting state.
                    editor.putBoolean("filterSportCycling", true);
                    editor.putBoolean("filterSportCRunning", true);
                    editor.putBoolean("filterSportRowing", true);
                    if ("playlist_filter".equals(filterType)) {
                        editor.putBoolean("filter_playlists_button_filtered", false);
                    }
                    editor.commit();
                    setResult(666, getIntent());
                    finish();
                    break;
                }
                case "video_filter": {
                    FilterActivity.FilterRange videoAverageSlopeRange = FilterRange.SLOPE;
                    FilterActivity.FilterRange videoAveragePowerRange = FilterRange.POWER;
                    FilterActivity.FilterRange videoAverageSpeedRange = FilterRange.SPEED;
                    FilterActivity.FilterRange videoDistanceRange = FilterRange.DISTANCE;
                    FilterActivity.FilterRange videoDurationRange = FilterRange.DURATION;
                    SharedPreferences.Editor editor = preferences.edit();
                    String orderBy;
                    if (((RadioButton) _$_findCachedViewById(R.id.orderByRecent)).isChecked()) {
                        orderBy = "latest";
                    } else if (((RadioButton) _$_findCachedViewById(R.id.orderByPopularity)).isChecked()) {
                        orderBy = null;
                    } else if (((RadioButton) _$_findCachedViewById(R.id.orderByDistance)).isChecked()) {
                        orderBy = null;
                    } else if (((RadioButton) _$_findCachedViewById(R.id.orderByDuration)).isChecked()) {
                        orderBy = null;
                    } else {
                        orderBy = "latest";
                    }
                    editor.putString("filter_order_by", orderBy);
                    // Sport boxes are reset to unticked, which the video panel's default check in
                    // onClick also accepts as unfiltered.
                    editor.putBoolean("filterSportCycling", false);
                    editor.putBoolean("filterSportCRunning", false);
                    editor.putBoolean("filterSportRowing", false);
                    editor.putString("filter_video_quality", "good");
                    editor.putInt("filter_hide_finished_videos", 0);
                    editor.putBoolean("filter_sound_available_only", false);
                    // Range resets write the enum defaults. Duration's minimum becomes 15.5
                    // minutes, which onCreate shows at position ≈ 52.78.
                    PrefsUtils.putDouble(editor, "filter_video_duration_min", videoDurationRange.defaultMin);
                    PrefsUtils.putDouble(editor, "filter_video_duration_max", videoDurationRange.defaultMax);
                    PrefsUtils.putDouble(editor, "filter_video_distance_min", videoDistanceRange.defaultMin);
                    PrefsUtils.putDouble(editor, "filter_video_distance_max", videoDistanceRange.defaultMax);
                    PrefsUtils.putDouble(editor, "filter_video_avg_speed_min", videoAverageSpeedRange.defaultMin);
                    PrefsUtils.putDouble(editor, "filter_video_avg_speed_max", videoAverageSpeedRange.defaultMax);
                    PrefsUtils.putDouble(editor, "filter_video_avg_power_min", videoAveragePowerRange.defaultMin);
                    PrefsUtils.putDouble(editor, "filter_video_avg_power_max", videoAveragePowerRange.defaultMax);
                    PrefsUtils.putDouble(editor, "filter_video_slope_min", videoAverageSlopeRange.defaultMin);
                    PrefsUtils.putDouble(editor, "filter_video_slope_max", videoAverageSlopeRange.defaultMax);
                    editor.putInt("filter_video_difficulty_min", 1);
                    editor.putInt("filter_video_difficulty_max", 5);
                    if ("video_filter".equals(filterType)) {
                        editor.putBoolean("filter_videos_button_filtered", false);
                    }
                    editor.commit();
                    setResult(666, getIntent());
                    finish();
                    break;
                }
                default:
                    break;
            }
        }

        // The superclass is still called after finish, so the item is also passed to the default
        // menu handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // The analytics page name is set before the superclass resume runs.
        LogDispatcher.INSTANCE.setPage("Filter Activity");
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the system back button and returns true to mark it
        // handled.
        onBackPressed();
        return true;
    }

    /**
     * Returns the view for an id, calling findViewById only the first time and reusing the stored
     * result after that. A null result is stored as well, but a null hit causes a fresh lookup on
     * the next call. The cache is never cleared, which relies on setContentView running only once,
     * in onCreate.
     */
    public View _$_findCachedViewById(int viewId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }

        // The int id is autoboxed to an Integer key, so equal ids map to the same entry.
        View view = (View) _$_findViewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            _$_findViewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Each range has a scale (scaleMin, scaleMax) that sets the logarithmic curve in toRangeValue,
     * and defaults (defaultMin, defaultMax) used by reset and by onCreate for duration and
     * distance. The constants' order matters, because updateRangeLabel switches on ordinal.
     */
    public enum FilterRange {
        /**
         * Only DURATION has a default minimum above the scale bottom: 15.5 minutes, at bar
         * position ≈ 52.78.
         */
        DURATION(0.0, 180.0, 15.5, 180.0),
        DISTANCE(0.0, 200.0, 0.0, 200.0),
        SPEED(0.0, 70.0, 0.0, 70.0),
        POWER(0.0, 800.0, 0.0, 800.0),
        SLOPE(0.0, 2000.0, 0.0, 2000.0);

        /**
         * Value returned when a bar is at the far right, and the top of the log curve.
         */
        public final double scaleMin;
        public final double scaleMax;
        /**
         * The values reset stores; for every constant except DURATION they equal the scale ends.
         */
        public final double defaultMin;
        public final double defaultMax;

        FilterRange(double scaleMin, double scaleMax, double defaultMin, double defaultMax) {
            this.scaleMin = scaleMin;
            this.scaleMax = scaleMax;
            this.defaultMin = defaultMin;
            this.defaultMax = defaultMax;
        }

        /** The bounds a search sends when the filter is left at its default. */
        public double getMin() { return defaultMin; }

        /**
         * Upper counterpart of getMin; it returns defaultMax, which equals scaleMax for every
         * constant.
         */
        public double getMax() { return defaultMax; }
    }
}
