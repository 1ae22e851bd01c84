/*
 * Runs a training screen as a fragment. It draws a three-series chart of elevation, heart rate and
 * a marker line at the newest x value, themes the layout from a shared preference, and wires the
 * slope and resistance controls to the equipment manager. onCreateView creates the view binding
 * that every other method uses. onStart then seeds the chart data, builds the chart options and
 * picks controls by the equipment's resistance type. Each refreshUi call updates the challenge
 * panels and posts PlayStatsUpdater, while addChartPoint extends the chart and slides it once the
 * visible window fills; startPeriodChange debounces changes by posting ValueRefresher two seconds
 * later.
 */
package cyrorio

import app.tags.HashTag
import chartoptions.ChartOptions
import chartoptions.LineSeries
import highcharts.options.AnimationOptions
import highcharts.options.AreaSeries
import highcharts.options.AxisLabelOptions
import highcharts.options.ColorOptions
import highcharts.options.ColorZone
import highcharts.options.DateTimeAxis
import highcharts.options.DateTimeLabelFormats
import highcharts.options.HoverOptions
import highcharts.options.MarkerOptions2
import highcharts.options.SeriesOptions
import highcharts.options.SeriesPoint
import highcharts.options.SeriesStates
import highcharts.options.SplineSeries
import highcharts.options.TitleOptions
import highcharts.options.ValueAxis
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import app.challenge.ui.ChallengeItemUi
import com.jalrilia.equipment.Equipment2
import com.jalrilia.metric.UnitType
import com.jalrilia.profile.activities.objectif.BraleLioInput
import com.jalrilia.training.analytics.ScreenTag
import com.jalrilia.trainingapps.helper.activity.play.PlayFragment2
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.PlayHelper
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityListener
import com.jalrilia.trainingapps.helper.activity.play.SignageTrainingFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import app.ui.binding.FragmentFreeRideBinding
import equipment.EquipmentManager
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import app.play.callbacks.PlayData
import app.play.callbacks.ResistanceAnnouncer
import app.core.TrainingState2
import app.analytics.LogDispatcher
import checksum.UnitFormatter

/**
 * Receives the play manager's callbacks through PlayActivityListener. Callbacks that touch views
 * post their work with activity?.runOnUiThread, which does nothing once the fragment has no
 * activity.
 */
class CyroRioFragment : PlayFragment2(), PlayActivityListener {

    /**
     * Upper bound of both resistance bars. changeResistance shows levels up to 100 on
     * resistanceProgressBar and the part above 100 on resistanceOverflowBar, so a level of 150
     * moves the overflow bar toward 50.
     */
    val maxProgress = 100
    /**
     * Color zones of the elevation area series, handed to seriesList[0] in onStart. addChartPoint
     * drops the oldest zone when more than 20 are held and only then adds one, so at most 21
     * remain.
     */
    val speedZones: ArrayList<ColorZone> = ArrayList<ColorZone>()
    /**
     * Seeded with [0, 0] in onStart. addChartPoint reads only the second value of the first entry,
     * to decide when to lift the elevation axis minimum.
     */
    val elevationPoints: ArrayList<ArrayList<Float>> = ArrayList<ArrayList<Float>>()
    val heartRatePoints: ArrayList<Any> = ArrayList<Any>()
    /**
     * Elevation series at index 0 of seriesList, drawn on y axis 1 and colored by speedZones.
     */
    val areaSeries: AreaSeries = AreaSeries()
    /**
     * Heart-rate series at index 1 of seriesList, drawn on y axis 0.
     */
    val splineSeries: SplineSeries = SplineSeries()
    /**
     * Index 2 of seriesList. Each addChartPoint call replaces its data with two points at the
     * newest x: one at 0 and one at the current heart rate.
     */
    val lineSeries: LineSeries = LineSeries()
    /**
     * Minimum of the elevation axis, yAxis[1]. addChartPoint raises it in steps of 10 once the
     * window slides and never lowers it.
     */
    var yLimitValue: Int = -10
    /**
     * Width of the visible window in seconds, compared by addChartPoint with x / 1000. It becomes
     * 120 when the boolean resource checked in onStart is true.
     */
    var windowSeconds = 240
    /**
     * Milliseconds added to timerPeriod to give the x axis maximum. It becomes 140000 under the
     * same resource flag.
     */
    var maxTimeMillis: Int = 180000
    /**
     * Objectives stored by refreshUi: duration in seconds, distance and calories as given. Each
     * stays -1 until set, or when the challenge input has no objective value.
     */
    var challengeDuration: Int = -1
    var distanceChallenge: Int = -1
    var kcalChallenge: Int = -1
    /**
     * Stays true until addChartPoint has added the (0, 0) origin to the area and spline series.
     */
    var firstPoint = true
    var isFirstTimer = true
    //remember speed to fill zones
    var lastSpeed = -1f
    /**
     * Maximum of the elevation axis. addChartPoint raises it by 60 whenever currentElevation
     * exceeds it, one step per call: elevation 130 against 60 gives 120 on one call and 180 on the
     * next.
     */
    var nextMinuteMark: Int = 60
    /**
     * Set by applyTheme and passed to the signage fragment by SignageResistanceTask.
     */
    var darkModeOn = false
    /**
     * Read once, when the fragment is constructed. A later swap of equipment in EquipmentManager
     * is not seen through this field.
     */
    val equipment: Equipment2? = EquipmentManager.getInstance().equipment
    // initial level derived from the equipment's current level
    var resistanceLevel: Int = if (equipment != null) {
        if (equipment.type == Equipment2.EquipmentType.TYPE_TREADMILL) {
            (equipment.level * 5 + 50).toInt()
        } else {
            ((equipment.level + 5) * 10).toInt()
        }
    } else {
        50
    }
    /**
     * currentSpeed takes targetSpeed when ValueRefresher runs and picks the zone color in
     * addChartPoint. targetSpeed drives the slope text, its colors and gradePercent.
     */
    var currentSpeed = 0f
    var targetSpeed = 0f
    /**
     * Assigned from playManager.playData in onStart. refreshUi reads it, so refreshUi must not run
     * before onStart.
     */
    lateinit var playData: PlayData

    /**
     * Assigned in onStart only when equipment is present. Reading it before then, or with no
     * equipment, throws UninitializedPropertyAccessException.
     */
    lateinit var resistanceType: PlayHelper.ResistanceListener

    var signageTitle = ""
    var sessionSeconds = 0
    var challengeTarget = 0
    /**
     * Whole seconds from playManager.elapsedMillis, stored at the end of refreshUi.
     */
    var elapsedSeconds = 0

    /**
     * Created in onCreateView. Every method that touches a view depends on it.
     */
    lateinit var binding: FragmentFreeRideBinding
    val unitFormatter: UnitFormatter = UnitFormatter.instance()
    var tickCounter: Int = 0
    /**
     * Hover state shared by all three series; onStart disables hover on it.
     */
    val seriesStates: SeriesStates = SeriesStates()
    /**
     * Order matters here: onStart fills this list as area, spline, line, and addChartPoint reaches
     * the series through chartOptions.series[0] and [1].
     */
    val seriesList: ArrayList<SeriesOptions> = ArrayList<SeriesOptions>()
    val chartOptions: ChartOptions = ChartOptions()
    val targetSeries: MarkerOptions2 = MarkerOptions2()
    val pace: ArrayList<Int> = ArrayList<Int>()
    var ticksPerSecond: Int = 0
    /**
     * Looked up by id in childFragmentManager during onStart and used by SignageResistanceTask.
     */
    lateinit var signageTrainingFragment: SignageTrainingFragment

    val powerHistory: ArrayList<Int> = ArrayList()
    val heartRateHistory: ArrayList<Int> = ArrayList()

    var currentAltitude: Float = 0f
    var currentElevation: Float = 0f
    var currentDistance: Float = 0f
    var currentHeartRate: Int = 0
    var currentCadence: Int = 0
    var maxHeartRate: Int = 0
    var averageHeartRate: Int = 0
    var currentPower: Int = 0
    var averagePower: Int = 0

    var riderWeight: Int = 0

    // Read and written by PlayStatsUpdater each tick: the distance ridden (metric, and as shown),
    // the chart's thinning after the window fills, the held readings with their dropout streaks,
    // the targets of the time, distance and calorie panels, and the start of the lap in seconds.
    var powerLimit: Float = 0f
    var distance: Float = 0f
    var elevationDelay: Int = 0
    var elevationFinished: Boolean = false
    var lastLap: Int = 0
    var lapStreak: Int = 0
    var lastSpeedValue: Float = 0f
    var speedStreak: Int = 0
    var lastHeartRate: Int = 0
    var heartRateStreak: Int = 0
    var lastCadence: Int = 0
    var cadenceStreak: Int = 0
    var targetDistance: Int = 0
    var targetDuration: Int = 0
    var calorieTarget: Int = 0
    /** The lap's first second: the target's period change (ValueRefresher) begins a lap in sessionSeconds (its distance in challengeTarget). */
    val lapStartTime: Long get() = sessionSeconds.toLong()
    /**
     * Guards startPeriodChange. It is false from the moment a change starts until ValueRefresher
     * runs two seconds later.
     */
    var periodChangeable: Boolean = true

    var settingsDialog: androidx.appcompat.app.AlertDialog? = null
    /**
     * Taken from playManager.chartRenderer at the end of onStart.
     */
    var resistanceAnnouncer: ResistanceAnnouncer? = null
    var dataReady: Boolean = false


    /**
     * Does nothing when the fragment is not attached. Otherwise the message type is stored in
     * bufferState before PlayMessageTask is posted, so the state is recorded even when no activity
     * is left to run the task.
     */
    override fun onInteractionRequired(rideState: PlayActivityHolder.PlayMessageType) {
        if (!isAdded) {
            return
        }

        bufferState = rideState

        activity?.runOnUiThread(PlayMessageTask(this, rideState))
    }

    /**
     * Sets the play button image on every start of a run. dataReady becomes true on the first call
     * and stays true.
     */
    override fun onRunStarted() {
        val playImage: Drawable = resources.getDrawable(2131231265)
        binding.playButton.setImageDrawable(playImage)

        if (!dataReady) {
            dataReady = true
        }

    }

    /**
     * Drops shouldShow and always passes true, so callers of this override can only show the
     * controls. Hiding them goes straight to super, as onBufferingEnd does.
     */
    override fun setControlsVisible(shouldShow: Boolean, animate: Boolean) {
        super.setControlsVisible(true, animate)
    }

    /**
     * This callback and the ones after it, up to onStatusChanged, have empty bodies, so those
     * events change nothing in this fragment.
     */
    override fun onTrainingResumed() {
    }

    override fun onTrainingPaused() {
    }

    override fun onCountdownFinished() {
    }

    override fun onTrainingStopped() {
    }

    override fun onProgressChanged(value: Int) {
    }

    override fun onTrainingStateChanged(message: TrainingState2) {
    }

    override fun onTimerStateChanged(event: Boolean) {
    }

    override fun onTrainingFinished() {
    }

    override fun onLobbyJoined() {
    }

    override fun onStatusChanged(status: Int) {
    }

    override fun onBufferingEnd() {
        if (!isAdded) {
            return
        }

        bufferState = PlayActivityHolder.PlayMessageType.NONE

        // This calls super directly because this class's setControlsVisible always passes true.
        activity?.runOnUiThread { super.setControlsVisible(false, true) }
    }

    /**
     * super.onCreateView is called, but its view is discarded. The layout is inflated without
     * attaching, because the fragment manager adds the returned root itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)


        val rootView = inflater.inflate(2131558527, container, false)
        binding = FragmentFreeRideBinding.bind(rootView)
        return binding.root
    }

    /**
     * The chart is destroyed while binding is still set, before super.onDestroy runs.
     */
    override fun onDestroy() {
        val highchartElevation = binding.highchartElevation
        // asks the chart to destroy itself
        highchartElevation.destroy()

        super.onDestroy()
    }

    override fun onResume() {
        // Logs the opening of the free ride screen
        val context = requireContext()
        LogDispatcher.logScreenView(context, ScreenTag.FREE_RIDE_TRAINING_SCREEN)

        super.onResume()
    }


    /**
     * Runs on every start, in this order: readiness check, resource flag, data seeds, theme, chart
     * options, play flags, preview, resume, then controls chosen by resistance type. Each run adds
     * another [0, 0] seed to elevationPoints and heartRatePoints.
     */
    override fun onStart() {
        super.onStart()

        // Runs before playData is assigned below; it uses only playManager, equipment and binding.
        startIfReady()

        playData = playManager.playData

        // When this resource flag is true the visible window is halved: 120 s instead of 240, with
        // an x maximum base of 140000 ms instead of 180000.
        if (resources.getBoolean(2131034120)) {
            maxTimeMillis = 140000
            windowSeconds = 120
        }

        elevationPoints.add(arrayListOf(0f, 0f))
        heartRatePoints.add(arrayListOf(0, 0))

        // Needs binding, and sets darkModeOn before any signage task can read it.
        applyTheme()

        val highchartElevation = binding.highchartElevation
        highchartElevation.setLayerType(View.LAYER_TYPE_NONE, null)

        val options = highcharts.options.ChartOptions()

        options.setType("area")
        options.setBackgroundColor(HashTag("transparent"))

        val title = TitleOptions()
        title.setText("")

        val credits = MarkerOptions2()
        credits.setEnabled(false)

        val xAxis = DateTimeAxis()

        xAxis.setVisible(true)
        xAxis.setTickInterval()
        xAxis.setType("datetime")

        xAxis.setDateTimeLabelFormats(DateTimeLabelFormats())
        xAxis.dateTimeLabelFormats.setMain()

        UnitFormatter.instance()
        // The elevation axis title ends with a unit string chosen by UnitFormatter.unitType: one
        // for IMPERIAL, another for any other unit type.
        val elevationTitle = if (UnitFormatter.unitType == UnitType.IMPERIAL) {
            getString(2132017620) + " (" + getString(2132019585) + ")"
        } else {
            getString(2132017620) + " (" + getString(2132019586) + ")"
        }

        // Second y axis, index 1, drawn on the opposite side for the elevation series. Its range
        // comes below from yLimitValue and nextMinuteMark.
        val y2Axis = ValueAxis()

        y2Axis.setVisible(true)
        y2Axis.setOpposite()

        val t2Axis = TitleOptions()
        t2Axis.setText(elevationTitle)
        val t2Style = ColorOptions()
        t2Style.setColor(HashTag("grey"))
        t2Axis.setStyle(t2Style)

        y2Axis.setTitle(t2Axis)

        y2Axis.setGridLineWidth(0.2f)
        y2Axis.setLineColor(HashTag("grey"))

        val labels2Axis = AxisLabelOptions()
        val labels2Style = ColorOptions()
        labels2Style.setColor(HashTag("grey"))
        labels2Axis.setStyle(labels2Style)
        y2Axis.setLabels(labels2Axis)

        val yAxisTitle = getString(2132017628) + " (" + getString(2132018471) + ")"

        // First y axis, index 0, used by the spline and line series. Its minimum is set to 0
        // below.
        val yAxis = ValueAxis()

        yAxis.setGridLineWidth(0)
        yAxis.setVisible(true)

        val yTitle = TitleOptions()
        yTitle.setText(yAxisTitle)
        val titleStyle = ColorOptions()
        titleStyle.setColor(HashTag("grey"))
        yTitle.setStyle(titleStyle)
        yAxis.setTitle(yTitle)

        val labelsAxis = AxisLabelOptions()
        val labelsStyle = ColorOptions()
        labelsStyle.setColor(HashTag("grey"))
        labelsAxis.setStyle(labelsStyle)
        yAxis.setLabels(labelsAxis)
        yAxis.setLineColor(HashTag("grey"))

        // Each of these MarkerOptions2 objects only has enabled set to false. Below they are
        // handed out crosswise: credits to setExporting, exporting to setCredits, legend to
        // setTooltip, accessibility to setLegend and creditsStyle to setNavigation. The pairing
        // matters only if one of them gains other settings.
        val accessibility = MarkerOptions2()
        accessibility.setEnabled(false)

        val columns = MarkerOptions2()
        columns.setEnabled(false)

        val legend = MarkerOptions2()
        legend.setEnabled(false)

        val exporting = MarkerOptions2()
        exporting.setEnabled(false)

        val creditsStyle = MarkerOptions2()
        creditsStyle.setEnabled(false)

        val area = HoverOptions()

        seriesStates.setHover(area)
        seriesStates.hover.setEnabled(false)

        // The area series goes on y axis 1; its zones are assigned further down from speedZones.
        areaSeries.setZoneAxis()
        areaSeries.setYAxis(1)
        areaSeries.setStates(seriesStates)
        areaSeries.setThreshold()

        // Grey stepped line, 2 wide, on axis 0, with markers from the disabled columns object.
        lineSeries.setMarker(columns)
        lineSeries.setStates(seriesStates)
        lineSeries.setLineWidth(2)
        lineSeries.setColor(HashTag.ofName("A0A0A0"))
        lineSeries.setStep()
        lineSeries.setYAxis(0)
        lineSeries.setDashStyle()
        val lineDataLabels = AnimationOptions()
        lineDataLabels.setDuration()
        lineSeries.setAnimation(lineDataLabels)

        splineSeries.setZoneAxis()
        splineSeries.setYAxis(0)
        splineSeries.setStates(seriesStates)
        val splineDataLabels = AnimationOptions()
        splineDataLabels.setDuration()
        splineSeries.setAnimation(splineDataLabels)

        // Cleared first because onStart can run again on the same fragment instance, and the
        // fields persist between runs.
        seriesList.clear()
        seriesList.add(areaSeries)
        seriesList.add(splineSeries)
        seriesList.add(lineSeries)

        chartOptions.setSeries(seriesList)
        targetSeries.setEnabled(false)

        val dataLabels = AnimationOptions()
        dataLabels.setDuration()

        // The spline and line series get setAnimation a second time here, with the shared
        // dataLabels object; all three series get the disabled columns marker.
        seriesList[0].setAnimation(dataLabels)
        seriesList[0].setMarker(columns)
        seriesList[0].setZones(speedZones)

        seriesList[1].setAnimation(dataLabels)
        seriesList[1].setMarker(columns)
        seriesList[1].setColor(HashTag("grey"))

        seriesList[2].setAnimation(dataLabels)
        seriesList[2].setMarker(columns)

        chartOptions.setChart(options)
        chartOptions.setExporting(credits)
        chartOptions.setTitle(title)
        chartOptions.setXAxis(arrayListOf(xAxis))//horizontal
        chartOptions.setYAxis(arrayListOf(yAxis, y2Axis))//vertical
        // The elevation axis starts at -10 to 60 from the fields. The x axis limits are set per
        // point in addChartPoint.
        chartOptions.yAxis[1].setMin(yLimitValue)
        chartOptions.yAxis[1].setMax(nextMinuteMark)
        chartOptions.yAxis[0].setMin(0)
        chartOptions.setCredits(exporting)
        chartOptions.setNavigation(creditsStyle)
        chartOptions.setTooltip(legend)
        chartOptions.setLegend(accessibility)

        highchartElevation.setOptions(chartOptions)
        highchartElevation.update(chartOptions)

        // From here on, playManager is the TrainingActivity's own, which shadows the inherited one
        // used above.
        val trainingActivity = requireActivity() as TrainingActivity
        val playManager = trainingActivity.playManager

        // Signage, stop and pause flags are cleared before resumeActivity.
        playManager.signageMode = false
        playManager.stopRequested = false
        playManager.paused = false

        setupPreview()

        super.resumeActivity()


        // The cast throws if no fragment of this type is found under that id.
        signageTrainingFragment =
            (childFragmentManager.findFragmentById(2131363477) as SignageTrainingFragment)

        val eq = equipment
        if (eq != null) {
            resistanceType = PlayHelper.resistanceTypeOf(eq)

            val trainingActivity = requireActivity() as TrainingActivity
            // Replaces the level computed when the fragment was constructed.
            resistanceLevel =
                PlayHelper.computeResistanceLevel(trainingActivity.trainingMode, null, playManager.playData)

            // branches follow the declaration order of the resistance types
            when (resistanceType.ordinal) {
                // Type 0 wires the resistance buttons and sets both bars to a max of 100.
                // changeResistance(0f) then draws the current level without stepping the
                // equipment.
                0 -> {
                    hideExtraViews()
                    setupSlopeButtons()
                    binding.resistanceUpButton.setOnClickListener(IncreaseSpeedClickListener(this))
                    binding.resistanceDownButton.setOnClickListener(DecreaseSpeedClickListener(this))

                    binding.resistanceProgressBar.max = maxProgress
                    binding.resistanceOverflowBar.max = maxProgress

                    changeResistance(0f)
                }
                // Type 1 switches the equipment to manual mode and wires only the slope buttons.
                1 -> {
                    EquipmentManager.getInstance().enableManualMode()

                    setupSlopeButtons()
                }
                // Type 2 wires the slope buttons and hides the extra views, with no resistance
                // listeners.
                2 -> {
                    hideExtraViews()
                    setupSlopeButtons()
                }
            }
        }

        // Rowing machines get no slope controls, and their resistance layout is shown only for the
        // INTERACTIVE type.
        if (eq != null && eq.type == Equipment2.EquipmentType.TYPE_ROWING_MACHINE) {
            binding.slopeUpButton.visibility = View.GONE
            binding.slopeDownButton.visibility = View.GONE
            binding.slopeBackground.visibility = View.GONE
            binding.slopeProgressBar.visibility = View.GONE
            binding.slopeIcon.visibility = View.GONE
            binding.slopeProgressText.visibility = View.GONE
            binding.slopeLabel.visibility = View.GONE
            hideExtraViews()
            if (resistanceType == PlayHelper.ResistanceListener.INTERACTIVE) {
                binding.resistanceLayout.visibility = View.VISIBLE
            }
        }

        // The colors follow targetSpeed's band. With targetSpeed 0 this is the second band (speed
        // ≤ 2).
        binding.slopeValueText.setTextColor(getZoneColor(targetSpeed))
        binding.slopeUnitText.setTextColor(getZoneColor(targetSpeed))

        binding.playButton.setOnClickListener(PlayButtonClickListener(this))
        binding.settingsButton.setOnClickListener(SettingsDialogClickListener(this))

        // Target slope 0 on the equipment and gradePercent 0.1 are starting values; ValueRefresher
        // later overwrites gradePercent with targetSpeed.
        EquipmentManager.getInstance().setTargetSlope(0f)

        playManager.playData.gradePercent = 0.1f
        resistanceAnnouncer = playManager.chartRenderer
    }

    /**
     * Reads the boolean "cyroRioDarkMode" from default preferences, false when absent. The two
     * colors swap roles between the branches: the dark branch's background color is the light
     * branch's text color, and the reverse. Both branches set the same views, so a view added to
     * one needs adding to the other.
     */
    fun applyTheme() {
        val context = requireContext()

        val cyroRioDarkMode =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean("cyroRioDarkMode", false)

        if (cyroRioDarkMode) {
            darkModeOn = true

            binding.container.setBackgroundResource(2131101074)

            binding.titleText.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.speedText.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.speedUnitText.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.speedLabel.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.kcalText.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.kcalUnitText.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.kcalLabel.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.durationLabel.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.elevationLabel.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.slopeTitleText.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.heartRateUnitText.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.durationText.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.slopeUpButton.setColorFilter(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.slopeDownButton.setColorFilter(ResourcesCompat.getColor(resources, 2131101095, null))

            binding.heartRateText.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.elevationUnitText.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.elevationText.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.challengeProgressText.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.distanceText.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.distanceUnitText.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.distanceIcon.setColorFilter(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.elevationIcon.setColorFilter(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.heartRateIcon.setColorFilter(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.challengeLayout.background =
                ResourcesCompat.getDrawable(resources, 2131232331, null)
            binding.slopeBackground.setColorFilter(
                ResourcesCompat.getColor(
                    resources, 2131101074, null
                )
            )
            binding.statsLayout.background =
                ResourcesCompat.getDrawable(resources, 2131232331, null)

            binding.statusText.background =
                ResourcesCompat.getDrawable(resources, 2131101074, null)
            binding.statusText.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.subtitleText.setTextColor(ResourcesCompat.getColor(resources, 2131101095, null))

            binding.logoImage.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources, 2131231115, null
                )
            )
        } else {
            darkModeOn = false

            binding.container.setBackgroundResource(2131101095)

            binding.titleText.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))
            binding.speedText.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))
            binding.speedUnitText.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))
            binding.speedLabel.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))
            binding.kcalText.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))
            binding.kcalUnitText.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))
            binding.kcalLabel.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))
            binding.durationLabel.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))
            binding.elevationLabel.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))
            binding.slopeTitleText.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))
            binding.heartRateUnitText.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))
            binding.durationText.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))
            binding.heartRateText.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))
            binding.elevationUnitText.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))
            binding.elevationText.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))
            binding.challengeProgressText.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))
            binding.distanceText.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))
            binding.distanceUnitText.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))
            binding.distanceIcon.setColorFilter(
                ResourcesCompat.getColor(
                    resources, 2131101074, null
                )
            )
            binding.elevationIcon.setColorFilter(
                ResourcesCompat.getColor(
                    resources, 2131101074, null
                )
            )
            binding.heartRateIcon.setColorFilter(
                ResourcesCompat.getColor(
                    resources, 2131101074, null
                )
            )
            binding.challengeLayout.background =
                ResourcesCompat.getDrawable(resources, 2131232337, null)
            binding.subtitleText.setTextColor(
                ResourcesCompat.getColor(
                    resources, 2131101074, null
                )
            )
            binding.slopeUpButton.setColorFilter(
                ResourcesCompat.getColor(
                    resources, 2131101074, null
                )
            )
            binding.slopeDownButton.setColorFilter(
                ResourcesCompat.getColor(
                    resources, 2131101074, null
                )
            )
            binding.slopeBackground.setColorFilter(ResourcesCompat.getColor(resources, 2131101095, null))
            binding.statsLayout.background =
                ResourcesCompat.getDrawable(resources, 2131232330, null)

            binding.statusText.background =
                ResourcesCompat.getDrawable(resources, 2131101095, null)
            binding.statusText.setTextColor(ResourcesCompat.getColor(resources, 2131101074, null))

            binding.logoImage.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources, 2131231114, null
                )
            )
        }
    }

    /**
     * Picks one of five bands: speed ≤ -2, ≤ 2, ≤ 5, ≤ 8, and above 8. Rowing machines always get
     * the first band's color. For example, 3.5 falls in the third band. addChartPoint uses the
     * same thresholds for its zone colors.
     */
    fun getZoneColor(speed: Float): Int {
        return resources.getColor(
            if ((speed <= -2f)
                || (equipment?.type == Equipment2.EquipmentType.TYPE_ROWING_MACHINE)
            ) {
                2131099696
            } else if (speed <= 2f) {
                2131099830
            } else if (speed <= 5f) {
                2131101097
            } else if (speed <= 8f) {
                2131100631
            } else {
                2131101028
            }
        )
    }

    /**
     * Requires the host to be a TrainingActivity: the cast throws otherwise, and requireActivity
     * throws when the fragment is detached.
     */
    fun getChallengeInput(): BraleLioInput? {
        val trainingActivity = requireActivity() as TrainingActivity

        return trainingActivity.challengeInput
    }

    fun hideExtraViews() {
        binding.gradientImage.visibility = View.GONE
        binding.logoImage.visibility = View.GONE
        binding.subtitleText.visibility = View.GONE
        binding.loadingProgress.visibility = View.GONE
    }

    override fun onTimerTick() {

    }

    fun setupSlopeButtons() {
        binding.slopeUpButton.setOnClickListener(ResistanceUpClickListener(this))
        binding.slopeDownButton.setOnClickListener(SlopeDownClickListener(this))
    }

    /**
     * Percentage truncated toward zero: total 1800 with current 450 gives 25. This is float
     * division, so a total of 0 gives Infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
     */
    fun updateChallengeProgress(total: Float, current: Float) {
        val perc = (100 * (current / total)).toInt()
        binding.challengeProgressBar.progress = perc
        binding.challengeProgressText.text = "$perc%"
    }

    /**
     * Shows at most one challenge panel, chosen by the input's type; with no input or another
     * type, all panels are hidden. It then stores elapsedSeconds and posts PlayStatsUpdater to the
     * UI thread.
     */
    override fun refreshUi() {
        val c = getChallengeInput()

        val challengeItem = c?.type
        when (challengeItem) {
            ChallengeItemUi.DURATION -> {
                binding.durationChallengeLayout.visibility = View.VISIBLE
                binding.challengeLayout.visibility = View.VISIBLE
                // The objective is read in minutes and truncated before the multiplication: 30
                // gives 1800 seconds, and 2.5 gives 120.
                challengeDuration = (getChallengeInput()?.objectiveValue?.toDouble()?.toInt())?.times(60.0)?.toInt() ?: -1
                // elapsedSeconds is only updated after the when, so this uses the value stored by
                // the previous refresh.
                updateChallengeProgress(challengeDuration.toFloat(), elapsedSeconds.toFloat())
            }

            ChallengeItemUi.DISTANCE -> {
                binding.distanceChallengeLayout.visibility = View.VISIBLE
                binding.challengeLayout.visibility = View.VISIBLE
                distanceChallenge = getChallengeInput()?.objectiveValue?.toDouble()?.toInt() ?: -1
                updateChallengeProgress(distanceChallenge.toFloat(), playData.userDistance)
            }

            ChallengeItemUi.KCAL -> {
                binding.kcalChallengeLayout.visibility = View.VISIBLE
                binding.challengeLayout.visibility = View.VISIBLE
                kcalChallenge = getChallengeInput()?.objectiveValue?.toDouble()?.toInt() ?: -1
                updateChallengeProgress(kcalChallenge.toFloat(), playManager.getCalories().toFloat())
            }

            else -> {
                binding.challengeLayout.visibility = View.GONE
                binding.durationChallengeLayout.visibility = View.GONE
                binding.distanceChallengeLayout.visibility = View.GONE
                binding.kcalChallengeLayout.visibility = View.GONE
            }
        }

        // Integer division drops the milliseconds: 61999 ms gives 61.
        elapsedSeconds = playManager.elapsedMillis / 1000

        activity?.runOnUiThread(PlayStatsUpdater(this))
    }

    /**
     * Moves to READY_TO_START only when the manager is not running, not completed and not in the
     * lobby. The !! assumes equipment is set and throws when it is null.
     */
    override fun startIfReady() {
        if (!playManager.isRunning && !(playManager.isCompleted) && playManager.state != TrainingState2.IN_LOBBY) {
            playManager.updateState(TrainingState2.READY_TO_START)
            if (equipment!!.type != Equipment2.EquipmentType.TYPE_ROWING_MACHINE) {
                binding.slopeValueText.setTextColor(getZoneColor(targetSpeed))
                binding.slopeUnitText.setTextColor(getZoneColor(targetSpeed))
            }
        }
    }

    /**
     * Acts only for NON_INTERACTIVE, returning early for any other type. The level is clamped to
     * 0..100, so 130 shows as 100 and -5 as 0, and the display task is posted only when equipment
     * is present.
     */
    override fun onResistanceLevelChanged(resistance: Int) {
        val resistanceValue = if (resistanceType == PlayHelper.ResistanceListener.NON_INTERACTIVE) {
            if (resistance < 0) 0 else if (resistance > 100) 100 else resistance
        } else {
            return
        }

        if (equipment != null) {
            activity?.runOnUiThread(ResistanceDisplayTask(this, resistanceValue))
        }
    }

    /**
     * power is used as the x value of every new point, and power / 1000 is compared with
     * windowSeconds, so it is in the same milliseconds as the x axis. Series 0 gets
     * currentElevation and series 1 gets currentHeartRate. Once the window is full, each new point
     * displaces the oldest one.
     */
    fun addChartPoint(
        power: Int, timerPeriod: Int
    ) {
        // Removing before adding keeps speedZones at no more than 21 entries.
        if (speedZones.size > 20) {
            speedZones.removeAt(0)
        }

        if (equipment!!.type != Equipment2.EquipmentType.TYPE_ROWING_MACHINE) {
            // While the speed is unchanged, the last zone is stretched to the new x instead of
            // adding a zone. On the first call lastSpeed is -1 and currentSpeed starts at 0, so a
            // new zone is added.
            if (lastSpeed == currentSpeed) {
                try {
                    @Suppress("UNCHECKED_CAST")
                    val zones = chartOptions.series[0].zones as ArrayList<ColorZone>
                    zones[speedZones.size - 1].setValue(power)
                } catch (e: Exception) {
                    Log.e("freeridefragment", "updateLastZone: Erreur zones", e)
                }
            } else {
                val speedZone = ColorZone()
                speedZone.setValue(power)
                speedZone.setColor(
                    when {
                        currentSpeed <= -2f -> {
                            HashTag.ofName("106DBE") //blue
                        }
                        currentSpeed <= 2f -> {
                            HashTag.ofName("18AE56") //green
                        }
                        currentSpeed <= 5f -> {
                            HashTag.ofName("FFFF37") //yellow
                        }
                        currentSpeed <= 8f -> {
                            HashTag.ofName("FFBC11") //orange
                        }
                        else -> {
                            HashTag.ofName("FF0A13") //red
                        }
                    }
                )

                speedZones.add(speedZone)
            }
        }

        // The x axis always reaches maxTimeMillis past timerPeriod: with timerPeriod 30000 and the
        // default, the maximum is 210000.
        chartOptions.xAxis[0].setMax(maxTimeMillis + timerPeriod)
        if (currentElevation > nextMinuteMark) {
            nextMinuteMark += 60
            chartOptions.yAxis[1].setMax(nextMinuteMark)
        }

        if (firstPoint) {
            //first point so time = 0
            val aZero = SeriesPoint()
            aZero.setX(0)
            aZero.setY(0)
            splineSeries.addPoint(aZero)

            val oZero = SeriesPoint()
            oZero.setX(0)
            oZero.setY(0)
            areaSeries.addPoint(oZero)

            firstPoint = false
        }

        val roZero = SeriesPoint()
        roZero.setX(power)
        roZero.setY(currentHeartRate)
        roZero.setMarker(MarkerOptions2())
        roZero.marker.setEnabled(true)

        val dx = SeriesPoint()
        dx.setX(power)
        dx.setY(currentHeartRate)

        val x = SeriesPoint()
        x.setX(power)
        x.setY(currentElevation)

        // With the default window of 240 s, x 250000 gives 250 > 240, so series 0 and 1 each add
        // one point and drop their oldest, keeping a constant length.
        if ((power / 1000) > windowSeconds) {
            // past the visible window: the oldest points are dropped
            chartOptions.series[0].data?.add(x)
            chartOptions.series[0].data?.removeAt(0)
            chartOptions.series[1].data?.add(dx)
            chartOptions.series[1].data?.removeAt(0)

            // With the seed [0, 0], 0 - 10 = -10 is not greater than the starting -10, so the
            // minimum rises only if that entry's second value exceeds yLimitValue + 10.
            if ((elevationPoints[0][1] - 10) > yLimitValue) {
                yLimitValue += 10
                chartOptions.yAxis[1].setMin(yLimitValue)
            }
            chartOptions.xAxis[0].setMin(timerPeriod)
        } else {
            // Before the window fills, points are appended, and a new list is created when a
            // series has no data yet.
            if (chartOptions.series[0].data != null) {
                chartOptions.series[0].data?.add(x)
            } else {
                chartOptions.series[0].setData(arrayListOf(x))
            }

            if (chartOptions.series[1].data != null) {
                chartOptions.series[1].data?.add(dx)
            } else {
                chartOptions.series[1].setData(arrayListOf(dx))
            }
        }

        // Replaced, not appended: the line series only ever holds the newest x, from 0 up to the
        // current heart rate with its marker enabled.
        lineSeries.setData(arrayListOf(arrayListOf(power, 0), roZero))

        // Stored for the next call's same-speed check.
        lastSpeed = currentSpeed
    }

    /**
     * Calls made while periodChangeable is false are ignored. The first call schedules
     * ValueRefresher after 2000 ms, which sets the flag back to true, so at most one change is
     * applied per two seconds.
     */
    fun startPeriodChange() {
        if (periodChangeable) {
            periodChangeable = false


            // A non-daemon Timer with its own thread. The task cancels it after posting, so each
            // call's timer runs once.
            val periodTimer = Timer("periodIsChangeable", false)
            periodTimer.schedule(object : TimerTask() {
                override fun run() {
                    try {
                        // requireActivity throws once the fragment is detached; the exception is
                        // swallowed, and periodChangeable then stays false.
                        requireActivity().runOnUiThread(ValueRefresher())
                    } catch (e: Exception) {
                    }
                    periodTimer.cancel()
                }
            }, 2000L)

            // The preference defaults to true. The signage resistance animation is scheduled 3000
            // ms later only when it is false and the type is NON_INTERACTIVE.
            val cioEnabled =
                PreferenceManager.getDefaultSharedPreferences(requireContext())
                    .getBoolean("play_settings_signage", true)

            if (!cioEnabled) {
                if (resistanceType == PlayHelper.ResistanceListener.NON_INTERACTIVE) {
                    val signageTimer = Timer("signageResistance", false)
                    signageTimer.schedule(object : TimerTask() {
                        override fun run() {
                            signageTimer.cancel()
                            try {
                                requireActivity().runOnUiThread(SignageResistanceTask())
                            } catch (e: Exception) {
                            }
                        }
                    }, 3000L)
                }
            }
        }
    }

    /**
     * Steps both the local level and the equipment. An amount of 0 only redraws the bars and text,
     * which onStart uses for the first display.
     */
    fun changeResistance(amount: Float) {
        if (equipment != null) {
            val maxResistance =
                if (equipment!!.type == Equipment2.EquipmentType.TYPE_TREADMILL) 20 else 10
            val currentResistance = EquipmentManager.getInstance().resistance

            // Refuses to step beyond the equipment's own limit, ±20 for a treadmill and ±10
            // otherwise. For example, at resistance 10 on a non-treadmill, a positive amount
            // returns here.
            if ((amount < 0 && currentResistance <= -maxResistance) || (amount > 0 && currentResistance >= maxResistance)) {
                return
            }

            val oldResistanceValue = resistanceLevel
            // An amount of 1 adds 10; fractions are truncated after scaling, so 0.15 adds 1.
            resistanceLevel += (amount * 10).toInt()
            //clamped between 0 and 200
            if (resistanceLevel < 0) {
                resistanceLevel = 0
            } else if (resistanceLevel > 200) {
                resistanceLevel = 200
            }
            // The equipment is stepped once per call whatever the size of amount.
            if (amount > 0) {
                EquipmentManager.getInstance().increaseResistance()
            } else if (amount < 0) {
                EquipmentManager.getInstance().decreaseResistance()
            }

            // Going from 110 to 100, the overflow bar animates from 10 to 0 and the main bar from
            // 110 to 100. Going from 110 to 120, only the overflow bar moves, from 10 to 20.
            if (resistanceLevel <= maxProgress) {
                if (binding.resistanceOverflowBar.progress > 0) {
                    val animator = ObjectAnimator.ofInt(
                        binding.resistanceOverflowBar,
                        "progress",
                        oldResistanceValue - maxProgress,
                        0
                    )
                    animator.start()
                }
                val animator = ObjectAnimator.ofInt(
                    binding.resistanceProgressBar,
                    "progress",
                    oldResistanceValue,
                    resistanceLevel
                )
                animator.start()
            } else {
                val animator = ObjectAnimator.ofInt(
                    binding.resistanceOverflowBar,
                    "progress",
                    oldResistanceValue - maxProgress,
                    resistanceLevel - maxProgress
                )
                animator.start()
            }
            // The level is formatted into a string resource that takes one integer argument.
            binding.resistanceText.text = getString(
                2132019580,
                resistanceLevel
            )
        }
    }

    /**
     * The bar gets the truncated value while the text shows the float: 3.5 gives progress 3 and
     * the text "3.5".
     */
    fun updateSlopeProgress() {
        binding.slopeProgressBar.progress = targetSpeed.toInt()
        binding.slopeProgressText.text = targetSpeed.toString()
    }

    /**
     * Applies a pending change once the two-second delay has passed. It copies targetSpeed into
     * currentSpeed and gradePercent, and records the lap start in seconds and the distance into
     * challengeTarget. It also re-enables startPeriodChange and shows the truncated value: 3.7
     * displays "3" in the third band's color.
     */
    inner class ValueRefresher : Runnable {

        override fun run() {
            currentSpeed = targetSpeed

            sessionSeconds = playManager.elapsedMillis / 1000
            challengeTarget = playManager.playData.userDistance.toInt()
            periodChangeable = true

            playManager.playData.gradePercent = targetSpeed
            val appliedSpeed = targetSpeed
            binding.slopeValueText.text = appliedSpeed.toInt().toString()
            binding.slopeValueText.setTextColor(getZoneColor(targetSpeed))
            binding.slopeUnitText.setTextColor(getZoneColor(targetSpeed))

            tickCounter = 9
        }
    }

    /**
     * Shows the signage resistance animation with signageTitle, the current theme and a value of
     * 1f.
     */
    inner class SignageResistanceTask : Runnable {

        override fun run() {
            signageTrainingFragment.showResistanceAnimated(signageTitle, darkModeOn, 1f)
        }
    }

    companion object {
        @JvmStatic
        fun average(list: ArrayList<Int>): Int {
            var sum = 0
            list.forEach {
                sum += it
            }
            return sum / list.size
        }

        @JvmStatic
        fun nextCounter(currentSpeed: Int, currentPower: Int, counter: Int): Int {
            return when {
                currentSpeed > 0 -> 0
                currentPower > 0 -> if (counter < 4) counter + 1 else counter
                else -> counter
            }
        }
    }
}
