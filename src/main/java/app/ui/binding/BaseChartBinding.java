/*
 * Holds typed, final references to 57 views of one layout, so code can reach them without a lookup
 * at each use. The constructor receives 47 views positionally after the binding component and
 * root, and assigns each one to a named field by its position. It then finds ten more views in the
 * root by id. Every field is set once, during construction, and never reassigned. Because most
 * parameters share a type, argument order alone decides which view lands in which field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.highsoft.highcharts.core.HIChartView;

/**
 * Base data binding of the workout screen (fragment_workout): its buttons, chart, progress bar
 * and texts. The views that the generated binding ({@link ChartBinding}) does not hand in are
 * looked up in the root by their ids.
 */
public abstract class BaseChartBinding extends ViewDataBinding {
    /**
     * The six ImageButton fields take button1 to button6 in declaration order, so the caller's
     * argument order fixes which button is which.
     */
    public final ImageButton globalDifficultyDownButton;
    public final ImageButton globalDifficultyUpButton;
    public final ImageButton targetDownButton;
    public final ImageButton targetUpButton;
    public final ImageButton resumeButton;
    public final ImageButton stopButton;
    /**
     * Filled from firstLayout, unlike rootLayout, which comes from the last argument.
     */
    public final ConstraintLayout targetPanel;
    public final ImageView targetIcon;
    public final ProgressBar goalProgressBar;
    /**
     * Set from chartView, the only HIChartView parameter.
     */
    public final HIChartView highchartElevation;
    /**
     * targetIcon takes image1, and modeIcon, modeIconSecondary, zoneIcon and separator take image2
     * to image5.
     */
    public final ImageView modeIcon;
    public final ImageView modeIconSecondary;
    public final ImageView zoneIcon;
    public final ImageView separator;
    /**
     * The 32 TextView fields from titleText to goalText take text1 to text32 one to one.
     */
    public final TextView titleText;
    public final TextView elapsedTimeText;
    public final TextView remainingTimeText;
    public final TextView totalTimeText;
    public final TextView elapsedTimeLabel;
    public final TextView remainingTimeLabel;
    public final TextView totalTimeLabel;
    public final TextView currentTargetText;
    public final TextView powerText;
    public final TextView intervalLabel;
    public final TextView powerValueText;
    public final TextView cadenceValueText;
    public final TextView heartRateText;
    public final TextView intervalText;
    public final TextView targetValueText;
    public final TextView powerUnitText;
    public final TextView targetIconLabel;
    public final TextView modeUnitText;
    public final TextView modeLabelText;
    public final TextView speedUnitText;
    public final TextView difficultyOffsetText;
    public final TextView targetUnitText;
    public final TextView averagePowerText;
    public final TextView speedText;
    public final TextView metricText;
    public final TextView durationText;
    public final TextView averageHeartRateText;
    public final TextView cadenceText;
    public final TextView averageCadenceText;
    public final TextView distanceText;
    public final TextView distanceUnitText;
    public final TextView goalText;
    /**
     * This field and the nine below it, up to targetPanelDivider, are found by id in the root
     * rather than passed in; each is null if the inflated layout has no view with that id.
     */
    public final TextView deltaText;
    public final TextView intervalHoursText;
    public final TextView intervalMinutesText;
    public final TextView intervalSecondsText;
    public final TextView remainingHoursText;
    public final TextView remainingMinutesText;
    public final TextView remainingSecondsText;
    /**
     * Typed as plain View, so any view class under these ids fits.
     */
    public final View powerContainer;
    public final View zoneContainer;
    public final View targetPanelDivider;
    public final ConstraintLayout rootLayout;

    /**
     * Parameter order is the contract with subclasses: 47 views follow root, with no checks, so a
     * shifted argument of the same type silently binds the wrong view.
     */
    public BaseChartBinding(Object bindingComponent, View root, ImageButton button1, ImageButton button2, ImageButton button3,
            ImageButton button4, ImageButton button5, ImageButton button6, ConstraintLayout firstLayout, ImageView image1,
            ProgressBar progressBar, HIChartView chartView, ImageView image2, ImageView image3, ImageView image4,
            ImageView image5, TextView text1, TextView text2, TextView text3, TextView text4, TextView text5,
            TextView text6, TextView text7, TextView text8, TextView text9, TextView text10, TextView text11,
            TextView text12, TextView text13, TextView text14, TextView text15, TextView text16, TextView text17,
            TextView text18, TextView text19, TextView text20, TextView text21, TextView text22, TextView text23,
            TextView text24, TextView text25, TextView text26, TextView text27, TextView text28, TextView text29,
            TextView text30, TextView text31, TextView text32, ConstraintLayout secondLayout) {
        // The 0 tells ViewDataBinding that this binding observes no local variable fields.
        super(bindingComponent, root, 0);
        this.globalDifficultyDownButton = button1;
        this.globalDifficultyUpButton = button2;
        this.targetDownButton = button3;
        this.targetUpButton = button4;
        this.resumeButton = button5;
        this.stopButton = button6;
        this.targetPanel = firstLayout;
        this.targetIcon = image1;
        this.goalProgressBar = progressBar;
        this.highchartElevation = chartView;
        this.modeIcon = image2;
        this.modeIconSecondary = image3;
        this.zoneIcon = image4;
        this.separator = image5;
        // Swapping two TextView arguments still compiles and swaps which screen text each field
        // reaches, since all 32 share one type.
        this.titleText = text1;
        this.elapsedTimeText = text2;
        this.remainingTimeText = text3;
        this.totalTimeText = text4;
        this.elapsedTimeLabel = text5;
        this.remainingTimeLabel = text6;
        this.totalTimeLabel = text7;
        this.currentTargetText = text8;
        this.powerText = text9;
        this.intervalLabel = text10;
        this.powerValueText = text11;
        this.cadenceValueText = text12;
        this.heartRateText = text13;
        this.intervalText = text14;
        this.targetValueText = text15;
        this.powerUnitText = text16;
        this.targetIconLabel = text17;
        this.modeUnitText = text18;
        this.modeLabelText = text19;
        this.speedUnitText = text20;
        this.difficultyOffsetText = text21;
        this.targetUnitText = text22;
        this.averagePowerText = text23;
        this.speedText = text24;
        this.metricText = text25;
        this.durationText = text26;
        this.averageHeartRateText = text27;
        this.cadenceText = text28;
        this.averageCadenceText = text29;
        this.distanceText = text30;
        this.distanceUnitText = text31;
        this.goalText = text32;
        // Runs after super, so root is the inflated view. findViewById searches root and its
        // descendants and returns null for a missing id, and that null then stays in the final
        // field.
        this.deltaText = root.findViewById(R.id.deltaText);
        this.intervalHoursText = root.findViewById(R.id.intervalHoursText);
        this.intervalMinutesText = root.findViewById(R.id.intervalMinutesText);
        this.intervalSecondsText = root.findViewById(R.id.intervalSecondsText);
        this.remainingHoursText = root.findViewById(R.id.remainingHoursText);
        this.remainingMinutesText = root.findViewById(R.id.remainingMinutesText);
        this.remainingSecondsText = root.findViewById(R.id.remainingSecondsText);
        this.powerContainer = root.findViewById(R.id.powerContainer);
        this.zoneContainer = root.findViewById(R.id.zoneContainer);
        this.targetPanelDivider = root.findViewById(R.id.targetPanelDivider);
        // Assigned last, from secondLayout, the final parameter, and not from root.
        this.rootLayout = secondLayout;
    }
}
