/*
 * Runs the chart-based play screen for a structured workout and sends interval targets to the
 * connected equipment. onCreate takes the workout from AgoraEngineWrapper, onCreateView inflates
 * the binding and preferences, and onStart resolves the WorkoutMode, builds a four-series variwide
 * chart with one column per interval, sets the equipment's resistance mode and wires the buttons.
 * These must run in that order, because later steps read workout, binding, sharedP and
 * workoutMode. addSegment then takes each live value and charts it. On every new interval index it
 * resets currentResistance and targetResistance and calls applyResistanceForMode, which branches
 * per mode into one-shot timers that apply or announce the target. increaseTarget and
 * decreaseTarget change only targetResistance; addSegment detects the difference, redraws that
 * interval's column and reapplies resistance two calls later.
 */
package app.workout.play

import app.tags.HashTag
import chartoptions.ChartOptions
import chartoptions.LineSeries
import highcharts.options.AnimationOptions
import highcharts.options.AxisLabelOptions
import highcharts.options.ColorOptions
import highcharts.options.DateTimeAxis
import highcharts.options.DateTimeLabelFormats
import highcharts.options.MarkerOptions2
import highcharts.options.SeriesOptions
import highcharts.options.SeriesPoint
import highcharts.options.SeriesStates
import highcharts.options.SplineSeries
import highcharts.options.TitleOptions
import highcharts.options.ValueAxis
import highcharts.options.VariwideSeries
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.analytics.LogDispatcher
import app.core.TrainingState2
import equipment.EquipmentManager
import app.equipment.fitness.FitnessEquipment
import app.equipment.trainer.BrakeTrainer
import app.equipment.trainer.PowerTrainer
import app.play.callbacks.PlayData
import app.play.callbacks.ResistanceAnnouncer
import app.ui.binding.BaseChartBinding
import checksum.UnitFormatter
import app.viewmodel3.ProfileViewModel
import workout.WorkoutMode
import com.jalrilia.content.Workout
import com.jalrilia.equipment.Equipment2
import com.jalrilia.metric.UnitType
import com.jalrilia.training.analytics.ScreenTag
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityListener
import com.jalrilia.trainingapps.helper.activity.play.PlayFragment2
import com.jalrilia.trainingapps.helper.activity.play.PlayHelper
import com.jalrilia.trainingapps.helper.activity.play.SignageTrainingFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import java.util.ArrayList
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt
import timber.log.Timber

class CyroRioFragment : PlayFragment2(), PlayActivityListener {
    /**
     * Target last charted and applied; addSegment copies targetResistance into it when the two
     * differ and then schedules a reapply.
     */
    var currentResistance = 0f
    /**
     * Target moved by increaseTarget and decreaseTarget. It can differ from currentResistance
     * until the next addSegment call reconciles them.
     */
    var targetResistance = 0f
    lateinit var binding: BaseChartBinding
    lateinit var viewModel: ProfileViewModel
    /**
     * Captured once at construction. onStart and onDestroy read primaryEquipment again instead of
     * using this field.
     */
    val equipment = EquipmentManager.getInstance().primaryEquipment
    /**
     * Watts that a 100% target maps to in addSegment for FTP and PMA: a target of 80 gives 80 *
     * 125 / 100 = 100 watts. The FTP chart scaling reads viewModel.ftp instead, with its own 125
     * fallback.
     */
    var ftpWatts = 125

    val heartRateSamples: ArrayList<Int> = ArrayList()

    /**
     * Only the first interval goes through applyResistanceForMode(true) here, which for
     * speed-controlled equipment adds the start delay and countdown sound; later intervals pass
     * false.
     */
    var firstRun: Boolean = true

    /**
     * Together with adjustTicks, this delays reapplying resistance after a manual target change.
     * It is set when the change is detected and cleared once adjustTicks has counted two more
     * addSegment calls.
     */
    var pendingResistanceUpdate = false
    var adjustTicks = 0

    var pendingCounter = 0

    lateinit var resistanceType: PlayHelper.ResistanceListener
    /**
     * currentIntervalIndex is the interval being ridden. lastIntervalIndex starts at -1, so the
     * first addSegment call always sees a new interval, even at index 0.
     */
    var currentIntervalIndex = 0
    var lastIntervalIndex = -1

    /**
     * Label passed to showResistanceAnimated when startResistanceTimer's task runs.
     */
    var signageLabel: String = ""

    /**
     * Running millisecond end of each interval. Intervals of 60 s and 30 s give 60000 and 90000.
     */
    val cumulativeEndTimes: ArrayList<Int> = ArrayList()

    /**
     * totalIntervalSeconds is the sum of interval times and sets the x-axis maximum.
     * maxIntervalTarget is the highest raw interval value, before any difficulty offset, plus 20
     * for PMA and FTP.
     */
    var totalIntervalSeconds = 0
    var maxIntervalTarget = 0

    /**
     * Resolved in onStart from the workout's key, with FTP as the fallback. adjustedTarget, the
     * color methods and the target steppers read it, so they must not run before onStart.
     */
    lateinit var workoutMode: WorkoutMode

    val unitFormatter = UnitFormatter.instance()

    val powerSamples = ArrayList<Int>()

    /**
     * Start time in ms of the next segment column for the secondary series. It grows by each
     * interval's width as addSegment enters new intervals.
     */
    var elapsedIntervalMillis: Int = 0

    /**
     * Whole seconds of ride time, truncated from playManager.elapsedMillis in onTimerTick.
     */
    var elapsedSeconds = 0

    /**
     * Delay before the first speed update and speech task; it has the same length as the 3000 ms
     * countdown in playStartSound.
     */
    val startDelayMillis: Long = 3000

    /**
     * Shared guard against stacking timers. startResistanceTimer, playStartSound and the
     * non-speed-controlled SPEED branch schedule only while it is false and then set it true.
     * startResistanceTimer's task and playStartSound's onFinish set it back to false, so a running
     * countdown also blocks the resistance timer.
     */
    var resistanceTimerRunning = false

    lateinit var signageTrainingFragment: SignageTrainingFragment

    // Set once the adjusted target reaches the mode's maximum
    var maxReached = false

    // Set once the adjusted target reaches the mode's minimum
    var minReached = false

    /**
     * Mirrors the cyroRioDarkMode preference after applyDarkMode and is passed to the signage
     * animation.
     */
    var darkModeEnabled = false

    /**
     * Cadence band for the current interval, 10% either side of its optimal cadence: 90 rpm gives
     * 81 to about 99. The band keeps its old values when an interval has no optimal cadence.
     */
    var lowerLimit: Double? = null
    var upperLimit: Double? = null

    var dialog: androidx.appcompat.app.AlertDialog? = null

    lateinit var workout: Workout
    var playData: PlayData? = null

    /**
     * intervalPoints holds the planned columns built in onStart. tempPoints is rebuilt from them
     * by rebuildPoints with the difficulty offset applied. segmentPoints collects the columns of
     * intervals already reached and is the data of seriesSecondary.
     */
    val intervalPoints = ArrayList<SeriesPoint>()
    val tempPoints = ArrayList<SeriesPoint>()

    val segmentPoints = ArrayList<SeriesPoint>()

    val cadenceSamples = ArrayList<Int>()
    /**
     * Taken from playManager.chartRenderer in onStart. startResistanceTimer dereferences it with
     * !!, so a null here throws inside that timer's try block and is only logged.
     */
    var resistanceController: ResistanceAnnouncer? = null

    /**
     * Added to every raw interval value before adjustedTarget. It is shown in
     * difficultyOffsetText.
     */
    var difficultyOffset = 0

    /**
     * androidx default preferences, set in onCreateView; applyDarkMode and onStart read from it.
     */
    lateinit var sharedP: SharedPreferences

    /**
     * Order matters. Index 0 is primary, 1 is secondary, 2 is tertiary and 3 is power, and
     * chartOptions.series[1] and series[2] elsewhere refer to these positions.
     */
    val chartSeries: ArrayList<SeriesOptions> = arrayListOf()

    /**
     * chartOptions is kept as a field because addSegment edits its series and axes in place after
     * onStart. tooltipStyle is shared as the states object of all four series.
     */
    val chartOptions = ChartOptions()
    val seriesPrimary = VariwideSeries()
    val seriesSecondary = VariwideSeries()
    val seriesTertiary = SplineSeries()
    val powerSeries = LineSeries()
    val tooltipStyle = SeriesStates()

    companion object {
        // Integer mean, truncated: [150, 151] gives 150. Callers must pass a non-empty list, since
        // a size of 0 makes the division throw ArithmeticException.
        @JvmStatic
        fun averageOf(samples: ArrayList<Int>): Int = samples.sum() / samples.size
    }

    /**
     * Applies currentResistance according to the workout mode. RESISTANCE sets the level through
     * applyPresetResistance and starts the announcement timer. INCLINE applies the target through
     * equipmentManager and also starts that timer, while SLOPE only applies it. Every other mode,
     * including FTP and WATTS, goes to applyPresetResistance. SPEED on speed-controlled equipment
     * runs the speed and speech tasks once each on their own timers: after startDelayMillis with a
     * countdown sound on the first tick, and immediately otherwise.
     */
    fun applyResistanceForMode(firstTick: Boolean) {
        when (workout.workoutMode?.key) {
            WorkoutMode.RESISTANCE.key -> {
                applyPresetResistance()
                startResistanceTimer()
            }
            WorkoutMode.SPEED.key -> {
                if (EquipmentManager.getInstance().isSpeedControlled) {
                    if (firstTick) {
                        val speedTimer = Timer("updateSpeed")
                        // Each Timer cancels itself inside run, so its thread ends after this
                        // single task.
                        speedTimer.schedule(object : TimerTask() { override fun run() { speedTimer.cancel(); SpeedTimerTask(this@CyroRioFragment).run() } }, startDelayMillis)
                        val speechTimer = Timer("updateSpeedSpeech")
                        speechTimer.schedule(object : TimerTask() { override fun run() { speechTimer.cancel(); SpeedSpeechTask(this@CyroRioFragment).run() } }, startDelayMillis)
                        playStartSound()
                    } else {
                        val speedTimer = Timer("updateSpeed")
                        speedTimer.schedule(object : TimerTask() { override fun run() { speedTimer.cancel(); SpeedTimerTask(this@CyroRioFragment).run() } }, 0)
                        val speechTimer = Timer("updateSpeedSpeech")
                        speechTimer.schedule(object : TimerTask() { override fun run() { speechTimer.cancel(); SpeedSpeechTask(this@CyroRioFragment).run() } }, 0)
                    }
                } else {
                    // Without speed control, a SPEED target goes through ProgressTimerTask after
                    // one second. This is skipped while another timer holds
                    // resistanceTimerRunning.
                    if (!resistanceTimerRunning) {
                        resistanceTimerRunning = true
                        val delay = 1_000L
                        val progressTimer = Timer("signageResistance")
                        progressTimer.schedule(object : TimerTask() { override fun run() { progressTimer.cancel(); ProgressTimerTask(this@CyroRioFragment).run() } }, delay)
                    }
                }
            }
            WorkoutMode.INCLINE.key -> {
                equipmentManager.applyTarget(currentResistance)
                startResistanceTimer()
            }
            WorkoutMode.SLOPE.key -> equipmentManager.applyTarget(currentResistance)
            else -> applyPresetResistance()
        }
    }

    /**
     * Plays the sound on each one-second tick of a 3000 ms CountDownTimer and runs
     * CountdownTickTask on the UI thread with the remaining time. The player is released and the
     * guard cleared in onFinish. Nothing happens while a resistance or countdown timer is already
     * running.
     */
    fun playStartSound() {
        if (!resistanceTimerRunning) {
            resistanceTimerRunning = true
            val sound = MediaPlayer.create(context, 2131951622)

            try {
                val timeLeftInMillis: Long = 3000
                val timer = object : CountDownTimer(timeLeftInMillis, 1000) {

                    override fun onTick(millisUntilFinished: Long) {
                        sound.start()
                        requireActivity().runOnUiThread(CountdownTickTask(millisUntilFinished, this@CyroRioFragment))
                    }

                    override fun onFinish() {
                        sound.release()
                        resistanceTimerRunning = false
                    }
                }
                timer.start()
            } catch (e: Exception) {
                Timber.d(e, "update progress timer error")
            }
        }
    }

    /**
     * Works only for NON_INTERACTIVE equipment and does nothing while resistanceType is unset,
     * since onStart assigns it only when equipment is present. It posts the clamped level to the
     * progress display at once. After one second it shows the animated signage, unless
     * play_settings_signage is on, and sends the level to resistanceController.
     */
    fun startResistanceTimer() {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        if (::resistanceType.isInitialized && resistanceType == PlayHelper.ResistanceListener.NON_INTERACTIVE) {
            // Clamped for display: -5 gives 0, 130 gives 100, and 42.7 gives 42.
            val q = when {
                currentResistance < 0 -> 0
                currentResistance > 100 -> 100
                else -> currentResistance.toInt()
            }

            if (equipment != null) {
                activity?.runOnUiThread(ProgressUpdater(this, q))
            }

            if (!resistanceTimerRunning) {
                resistanceTimerRunning = true
                val delay = 1_000L
                val timerObj = Timer("signageResistance")

                timerObj.schedule(object : TimerTask() {
                    override fun run() {
                        timerObj.cancel()
                        // The guard is cleared before the work, so an exception below does not
                        // leave it set.
                        resistanceTimerRunning = false
                        try {
                            if (!sharedPrefs.getBoolean("play_settings_signage", false)) {
                                requireActivity().runOnUiThread {
                                    signageTrainingFragment.showResistanceAnimated(signageLabel, darkModeEnabled, 1f)
                                }
                            }
                            // With devices counted, the level is scaled as a percentage of
                            // deviceCount: 50 with 20 devices gives 50 * 20 / 100 = 10. Integer
                            // division truncates, so 30 with 3 gives 0.
                            if (EquipmentManager.getInstance().deviceCount != 0) {
                                resistanceController!!.setResistanceLevel((currentResistance.toInt() * EquipmentManager.getInstance().deviceCount) / 100)
                            } else {
                                resistanceController!!.setResistanceLevel(currentResistance.toInt())
                            }
                        } catch (e: Exception) {
                            Timber.d(e, "update progress timer error")
                        }
                    }
                }, delay)
            }
        }
    }

    /**
     * Treats currentResistance as a percentage and sends it only to equipment that supports
     * FEATURE_SLOPE. It does nothing when the enable_resistance_change preference is true.
     * FitnessEquipment receives a fraction, so 60 gives 0.6; other equipment receives 60 with
     * maxLevel 20 as 12.
     */
    fun applyPresetResistance() {
        val profilePrefs = PreferenceManager.getDefaultSharedPreferences(context)
        if (profilePrefs.getBoolean("enable_resistance_change", false)) {
            return
        }
        if (equipment != null && equipment.supportsFeature(Equipment2.EquipmentFeature.FEATURE_SLOPE)) {
            when (equipment) {
                is FitnessEquipment -> equipment.setResistance(currentResistance / 100)
                // scale to the equipment's own resistance range
                else -> equipment.setResistance(currentResistance * equipment.maxLevel / 100)
            }
        }
    }

    /**
     * Speed targets keep their decimals, so 8.5 shows 8.5; all other targets are truncated, so
     * 72.9 shows 72. Both target labels always show the same text.
     */
    fun updateTargetLabels(target: Float) {
        binding.targetValueText.text = if (workout.workoutMode?.key?.contentEquals(WorkoutMode.SPEED.key) == true) target.toString() else "${target.toInt()}"
        binding.currentTargetText.text = if (workout.workoutMode?.key?.contentEquals(WorkoutMode.SPEED.key) == true) target.toString() else "${target.toInt()}"
    }

    override fun onTrainingPaused() {
    }

    override fun onTrainingResumed() {
    }

    override fun onRunStarted() {
    }

    override fun onTrainingStopped() {
    }

    override fun onTrainingStateChanged(state: TrainingState2) {
    }

    override fun onTimerStateChanged(enabled: Boolean) {
    }

    /**
     * refreshUi and onInteractionRequired both post their work to the UI thread and do nothing
     * once the fragment is no longer added.
     */
    override fun refreshUi() {
        if (isAdded) {
            activity?.runOnUiThread(ResetViewRunnable(this))
        }
    }

    override fun onLobbyJoined() {
    }

    override fun onProgressChanged(progress: Int) {
    }

    override fun onInteractionRequired(type: PlayActivityHolder.PlayMessageType) {
        if (isAdded) {
            activity?.runOnUiThread(AutoScrollTask(this, type))
        }
    }

    /**
     * Reads cyroRioDarkMode from sharedP, so it must run after onCreateView. The two branches give
     * the same views swapped color and background resources and set black or white borders on the
     * two variwide series. darkModeEnabled is kept for the signage animation.
     */
    fun applyDarkMode() {
        darkModeEnabled = sharedP.getBoolean("cyroRioDarkMode", false)
        when (darkModeEnabled) {
            true -> {
                binding.rootLayout.setBackgroundResource(2131101074)
                binding.titleText.setTextColor(resources.getColor(2131101095))
                binding.elapsedTimeText.setTextColor(resources.getColor(2131101095))
                binding.remainingTimeText.setTextColor(resources.getColor(2131101095))
                binding.totalTimeText.setTextColor(resources.getColor(2131101095))
                binding.elapsedTimeLabel.setTextColor(resources.getColor(2131101095))
                binding.remainingTimeLabel.setTextColor(resources.getColor(2131101095))
                binding.totalTimeLabel.setTextColor(resources.getColor(2131101095))
                binding.currentTargetText.setTextColor(resources.getColor(2131101095))
                binding.powerText.setTextColor(resources.getColor(2131101095))
                binding.intervalLabel.setTextColor(resources.getColor(2131101095))
                binding.powerValueText.setTextColor(resources.getColor(2131101095))
                binding.cadenceValueText.setTextColor(resources.getColor(2131101095))
                binding.heartRateText.setTextColor(resources.getColor(2131101095))
                binding.targetUpButton.setColorFilter(resources.getColor(2131101095))
                binding.targetDownButton.setColorFilter(resources.getColor(2131101095))
                binding.separator.background = resources.getDrawable(2131232331)
                binding.intervalText.background = resources.getDrawable(2131101074)
                binding.intervalText.setTextColor(resources.getColor(2131101095))
                binding.targetValueText.setTextColor(resources.getColor(2131101095))
                binding.powerUnitText.setTextColor(resources.getColor(2131101095))
                seriesPrimary.setBorderColor(HashTag("black"))
                seriesSecondary.setBorderColor(HashTag("black"))
                binding.targetIconLabel.setTextColor(resources.getColor(2131101095))
                binding.targetIcon.setImageDrawable(resources.getDrawable(2131231115))
            }
            else -> {
                darkModeEnabled = false
                binding.rootLayout.setBackgroundResource(2131101095)
                binding.titleText.setTextColor(resources.getColor(2131101074))
                binding.elapsedTimeText.setTextColor(resources.getColor(2131101074))
                binding.remainingTimeText.setTextColor(resources.getColor(2131101074))
                binding.totalTimeText.setTextColor(resources.getColor(2131101074))
                binding.elapsedTimeLabel.setTextColor(resources.getColor(2131101074))
                binding.remainingTimeLabel.setTextColor(resources.getColor(2131101074))
                binding.totalTimeLabel.setTextColor(resources.getColor(2131101074))
                binding.currentTargetText.setTextColor(resources.getColor(2131101074))
                binding.powerText.setTextColor(resources.getColor(2131101074))
                binding.intervalLabel.setTextColor(resources.getColor(2131101074))
                binding.powerValueText.setTextColor(resources.getColor(2131101074))
                binding.cadenceValueText.setTextColor(resources.getColor(2131101074))
                binding.heartRateText.setTextColor(resources.getColor(2131101074))
                binding.targetUpButton.setColorFilter(resources.getColor(2131101074))
                binding.targetDownButton.setColorFilter(resources.getColor(2131101074))
                binding.separator.background = resources.getDrawable(2131232330)
                binding.intervalText.background = resources.getDrawable(2131101095)
                binding.intervalText.setTextColor(resources.getColor(2131101074))
                binding.targetValueText.setTextColor(resources.getColor(2131101074))
                binding.powerUnitText.setTextColor(resources.getColor(2131101074))
                seriesPrimary.setBorderColor(HashTag("white"))
                seriesSecondary.setBorderColor(HashTag("white"))
                binding.targetIcon.setImageDrawable(resources.getDrawable(2131231114))
                binding.targetIconLabel.setTextColor(resources.getColor(2131101074))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // AgoraEngineWrapper.workout must be set before this fragment is created, or this throws.
        workout = AgoraEngineWrapper.workout!!
        // The ViewModel is scoped to the activity, so the profile and FTP it holds are shared with
        // other fragments of that activity.
        viewModel = ViewModelProvider(requireActivity()).get(ProfileViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding, signageTrainingFragment and sharedP are all set here; onStart and applyDarkMode
        // depend on them.
        binding = DataBindingUtil.inflate(inflater, 2131558526, container, false)
        binding.lifecycleOwner = this

        // The cast throws if the child fragment with that id is missing or has another type.
        signageTrainingFragment = childFragmentManager.findFragmentById(2131363479) as SignageTrainingFragment

        sharedP = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext())
        return binding.root
    }

    /**
     * A BrakeTrainer is put back into BRAKE mode, since onStart may have switched it to
     * TARGET_POWER.
     */
    override fun onDestroy() {
        val primaryEquipment = EquipmentManager.getInstance().primaryEquipment
        if (primaryEquipment != null && primaryEquipment is BrakeTrainer) {
            primaryEquipment.setResistanceMode(Equipment2.ResistanceMode.BRAKE)
        }
        super.onDestroy()
    }

    /**
     * Logs a screen view each time the fragment resumes.
     */
    override fun onResume() = super.onResume().also { LogDispatcher.logScreenView(requireContext(), ScreenTag.STRUCTURED_WORKOUTS_TRAINING_SCREEN) }

    /**
     * Turns the color resource of a difficulty level into a six-digit hex name; a color of
     * 0xFF3366CC becomes 3366CC.
     */
    fun colorForDifficulty(difficulty: Int): HashTag {
        val mode = workoutMode.difficultyAt(difficulty)
        val rgb = ContextCompat.getColor(requireContext(), mode.colorRes)

        // RGB only, no alpha
        return HashTag.ofName(String.format("%06X", rgb and 0xFFFFFF))
    }

    /**
     * Colors the planned columns in onStart and rebuildPoints, while colorForDifficulty colors the
     * reached segment columns.
     */
    fun fadedColorForDifficulty(difficulty: Int): HashTag {
        val mode = workoutMode.difficultyAt(difficulty)
        val rgb = ColorUtils.setAlphaComponent(ContextCompat.getColor(requireContext(), mode.colorRes), 127)

        // RGB only, no alpha
        return HashTag.ofName(String.format("%06X", rgb and 0xFFFFFF))
    }

    override fun onStatusChanged(status: Int) {
    }

    /**
     * Lowers the target by one step but never below 0: with a step of 5, a target of 3 stays 3.
     */
    fun decreaseTarget() {
        if ((targetResistance - workoutMode.step) >= 0) {
            targetResistance -= workoutMode.step
            updateTargetLabels(targetResistance)
        }
    }

    /**
     * Raises the target by a step while that stays within maxValue, and otherwise tries a single
     * unit. With step 5 and max 100, a target of 97 becomes 98, then 99, then 100.
     */
    fun increaseTarget() {
        when {
            (targetResistance + workoutMode.step) <= workoutMode.maxValue -> {
                targetResistance += workoutMode.step
                updateTargetLabels(targetResistance)
            }
            else -> if ((targetResistance + 1f) <= workoutMode.maxValue) {
                targetResistance += 1f
                updateTargetLabels(targetResistance)
            }
        }
    }

    /**
     * Adds the difficulty offset to an interval value. At or below minValue it returns 5% of the
     * mode's range, sets minReached and tints the lower button. At or above maxValue it returns
     * the unclamped sum and sets maxReached. Inside the range, a kmh workout becomes mph (times
     * 0.621371) for non-metric users, and an mph workout becomes rounded km/h (10 gives 16) unless
     * the user is imperial. With min 0 and max 100, a sum of -3 gives 5.0.
     */
    fun adjustedTarget(value: Int, difficulty: Int): Number {
        val sum = value + difficulty
        var number: Number = sum
        when {
            sum <= workoutMode.minValue -> {
                number = (workoutMode.maxValue - workoutMode.minValue) * 0.05
                minReached = true
                binding.globalDifficultyDownButton.setColorFilter(resources.getColor(2131099856))
            }
            sum >= workoutMode.maxValue -> {
                maxReached = true
                binding.globalDifficultyUpButton.setColorFilter(resources.getColor(2131099856))
            }
            workout.unitSpeedName == "kmh" -> {
                if (UnitFormatter.instance().unitType != UnitType.METRIC) {
                    number = number.toDouble() * 0.621371
                }
            }
            workout.unitSpeedName == "mph" -> {
                number = when (UnitFormatter.instance().unitType) {
                    UnitType.IMPERIAL -> sum
                    else -> (sum.toFloat() * 1.609344).toFloat().roundToInt()
                }
            }
        }
        return number
    }

    /**
     * Shows either the global difficulty buttons or the per-target buttons, never both. onStart
     * chooses between them from the workoutGlobalDifficultyMode preference.
     */
    fun setTargetVisibility(global: Boolean) {
        if (global) {
            binding.globalDifficultyDownButton.visibility = View.VISIBLE
            binding.globalDifficultyUpButton.visibility = View.VISIBLE
            binding.targetDownButton.visibility = View.GONE
            binding.targetUpButton.visibility = View.GONE
        } else {
            binding.globalDifficultyDownButton.visibility = View.GONE
            binding.globalDifficultyUpButton.visibility = View.GONE
            binding.targetDownButton.visibility = View.VISIBLE
            binding.targetUpButton.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the whole target panel; onStart uses it for INCLINE and SLOPE and for equipment that
     * is not INTERACTIVE.
     */
    fun hideTargetViews() {
        binding.targetPanel.visibility = View.GONE
        binding.targetIcon.visibility = View.GONE
        binding.targetIconLabel.visibility = View.GONE
        binding.targetPanelDivider.visibility = View.GONE
    }

    /**
     * Does nothing until training leaves READY_TO_START. Updates are posted while elapsed seconds
     * are at most workout.duration, and the first tick past it finishes training. With a duration
     * of 600, ticks keep updating at 600 s and training finishes at 601 s.
     */
    override fun onTimerTick() {
        if (playManager.state != TrainingState2.READY_TO_START) {
            elapsedSeconds = playManager.elapsedMillis / 1000

            // Keep going while the ride is within the workout duration
            if (workout.duration >= elapsedSeconds) {
                activity?.runOnUiThread(PlayDataUpdater(this))
            } else {
                playManager.finishTraining(true, true)
            }
        }
    }

    /**
     * Moves to READY_TO_START only when the user has not paused, no stop is pending and the
     * session is not in a lobby.
     */
    override fun startIfReady() {
        if (!playManager.pausedByUser && !playManager.stopRequested && playManager.state != TrainingState2.IN_LOBBY) {
            playManager.updateState(TrainingState2.READY_TO_START)
        }
    }

    override fun onTrainingFinished() {
    }

    /**
     * Rebuilds the planned columns with the current difficultyOffset, keeping each column's x and
     * width but recomputing its color and height, then replaces seriesPrimary's data. It indexes
     * intervalData by position in intervalPoints, so both must keep the length and order onStart
     * gives them.
     */
    fun rebuildPoints() {
        tempPoints.clear()
        for ((i, p) in intervalPoints.withIndex()) {
            val raw = workout.intervalData!![i].value ?: 0
            val newPoint = SeriesPoint()
            newPoint.setColor(fadedColorForDifficulty(raw + difficultyOffset))
            newPoint.setX(p.x)
            newPoint.setY(adjustedTarget(raw, difficultyOffset))
            newPoint.setZ(p.z)
            tempPoints.add(newPoint)
        }
        seriesPrimary.setData(tempPoints)
    }

    /**
     * Builds the whole screen for the workout mode, so it must run after onCreate and
     * onCreateView. It hides views per mode, resets the play manager's flags, builds the chart and
     * sets the listeners. It also picks TARGET_POWER or BRAKE for the equipment and, for FTP,
     * starts loading the user's thresholds.
     */
    override fun onStart() {
        super.onStart()
        val key = workout.workoutMode?.key ?: ""
        // Unknown keys fall back to FTP; the labels below require workout.workoutMode to be
        // non-null.
        workoutMode = WorkoutMode.values().firstOrNull { it.key.contentEquals(key) } ?: WorkoutMode.FTP

        binding.modeUnitText.text = workout.workoutMode?.key!!.uppercase(Locale.getDefault())
        binding.modeLabelText.text = workout.workoutMode?.key!!.uppercase(Locale.getDefault())

        // In WATTS mode the power readout is made invisible, so it still keeps its space in the
        // layout.
        if (workout.workoutMode?.key == WorkoutMode.WATTS.key) {
            binding.powerText.visibility = View.INVISIBLE
            binding.powerContainer.visibility = View.INVISIBLE
            binding.powerUnitText.visibility = View.INVISIBLE
        }
        // Modes that are not power based remove the zone and power views.
        if (
            workout.workoutMode?.key == WorkoutMode.INCLINE.key
            || workout.workoutMode?.key == WorkoutMode.RESISTANCE.key
            || workout.workoutMode?.key == WorkoutMode.SLOPE.key
            || workout.workoutMode?.key == WorkoutMode.SPEED.key
        ) {
            binding.zoneContainer.visibility = View.GONE
            binding.powerContainer.visibility = View.GONE
            binding.modeLabelText.visibility = View.GONE
            binding.zoneIcon.visibility = View.GONE
            if (workout.workoutMode?.key == WorkoutMode.INCLINE.key || workout.workoutMode?.key == WorkoutMode.SLOPE.key) {
                binding.modeIcon.setImageResource(2131231716)
                binding.modeIconSecondary.setImageResource(2131231716)
                hideTargetViews()
            }
            if (workout.workoutMode?.key == WorkoutMode.RESISTANCE.key) {
                binding.modeIcon.setImageResource(2131231106)
                binding.modeIconSecondary.setImageResource(2131231106)
            }
            if (workout.workoutMode?.key == WorkoutMode.SPEED.key) {
                binding.powerUnitText.visibility = View.INVISIBLE
                binding.powerText.visibility = View.GONE
                binding.speedUnitText.visibility = View.VISIBLE
                binding.speedUnitText.text = UnitFormatter.formatUnit(playManager.playData.equipmentType)
                binding.modeUnitText.text = UnitFormatter.formatUnit(playManager.playData.equipmentType)
            }
        }
        // difficultyOffsetText shows the raw offset, which is 0 until it is changed.
        setTargetVisibility(sharedP.getBoolean("workoutGlobalDifficultyMode", false))
        binding.difficultyOffsetText.text = "${difficultyOffset}"
        startIfReady()

        playData = playManager.playData
        // Clears the signage, stop and pause flags on the activity's play manager before the
        // preview and resume.
        val activityPlayManager = (requireActivity() as TrainingActivity).playManager
        activityPlayManager.signageMode = false
        activityPlayManager.stopRequested = false
        activityPlayManager.paused = false
        setupPreview()
        super.resumeActivity()

        val chartView = binding.highchartElevation
        // The variwide series below only render with the variwide plugin listed.
        chartView.plugins = ArrayList(listOf("variwide"))

        val chart = highcharts.options.ChartOptions()
        chart.setBackgroundColor(HashTag("transparent"))

        val title = TitleOptions()
        title.setText("")

        val exporting = MarkerOptions2()
        exporting.setEnabled(false)

        val marker = MarkerOptions2()
        marker.setEnabled(false)

        // Time axis
        val xAxis = DateTimeAxis()
        xAxis.setVisible(true)
        xAxis.setType("datetime")
        xAxis.setDateTimeLabelFormats(DateTimeLabelFormats())
        xAxis.dateTimeLabelFormats.setMain()
        xAxis.setLineColor(HashTag("grey"))

        // Title for axis index 1, the opposite-side axis used by the interval columns. WATTS shows
        // WATTS, SPEED shows the equipment's speed unit, and other modes show the key plus (%),
        // such as RESISTANCE (%).
        val primaryTitle = when (workout.workoutMode?.key) {
            WorkoutMode.WATTS.key -> workout.workoutMode?.key!!.uppercase(Locale.ROOT)
            WorkoutMode.SPEED.key -> UnitFormatter.formatUnit(playManager.playData.equipmentType)!!
            else -> workout.workoutMode?.key!!.uppercase(Locale.ROOT) + " (%)"
        }

        val yAxis = ValueAxis()
        yAxis.setGridLineWidth(1)
        yAxis.setVisible(true)
        yAxis.setOpposite()
        val title2 = TitleOptions()
        title2.setText(primaryTitle)
        val title2Style = ColorOptions()
        title2Style.setColor(HashTag("grey"))
        title2.setStyle(title2Style)
        yAxis.setTitle(title2)
        yAxis.setLineColor(HashTag("grey"))
        val yAxisLabels = AxisLabelOptions()
        val yAxisLabelStyle = ColorOptions()
        yAxisLabelStyle.setColor(HashTag("grey"))
        yAxisLabels.setStyle(yAxisLabelStyle)
        yAxis.setLabels(yAxisLabels)

        // Title for axis index 0, used by the live tertiary and power series. FTP is labelled as a
        // percentage.
        val secondaryTitle = when {
            workout.workoutMode?.key == WorkoutMode.INCLINE.key -> "${getString(2132017629)} (${UnitFormatter.formatUnit(playManager.playData.equipmentType)})"
            workout.workoutMode?.key == WorkoutMode.SPEED.key -> "${getString(2132017629)} (${UnitFormatter.formatUnit(playManager.playData.equipmentType)})"
            workout.workoutMode?.key == WorkoutMode.FTP.key -> "${getString(2132017628)} (%)"
            else -> "${getString(2132017628)} (" + getString(2132018471) + ")"
        }

        val yAxis1 = ValueAxis()
        yAxis1.setGridLineWidth(0)
        yAxis1.setVisible(true)
        val title3 = TitleOptions()
        title3.setText(secondaryTitle)
        val title3Style = ColorOptions()
        title3Style.setColor(HashTag("grey"))
        title3.setStyle(title3Style)
        yAxis1.setTitle(title3)
        val yAxis1Labels = AxisLabelOptions()
        val yAxis1LabelStyle = ColorOptions()
        yAxis1LabelStyle.setColor(HashTag("grey"))
        yAxis1Labels.setStyle(yAxis1LabelStyle)
        yAxis1.setLabels(yAxis1Labels)
        yAxis1.setLineColor(HashTag("grey"))

        // One variwide column per interval, its width being the interval duration
        intervalPoints.clear()
        cumulativeEndTimes.clear()
        chartSeries.clear()
        totalIntervalSeconds = 0
        maxIntervalTarget = 0
        if (workout.intervalData != null) {
            // Widths are in ms and each column starts where the previous one ended. For intervals
            // of 60 s at 50 and 30 s at 80, the columns sit at x 0 with width 60000 and at x 60000
            // with width 30000. This gives cumulativeEndTimes 60000 and 90000,
            // totalIntervalSeconds 90 and maxIntervalTarget 80. interval.time must be non-null.
            var elapsed = 0
            for (interval in workout.intervalData!!) {
                val width = interval.time!! * 1000
                val point = SeriesPoint()
                point.setColor(fadedColorForDifficulty(interval.value ?: 0))
                point.setX(elapsed)
                point.setY(adjustedTarget(interval.value ?: 0, difficultyOffset))
                point.setZ(width)
                elapsed += width
                cumulativeEndTimes.add(elapsed)
                intervalPoints.add(point)
                totalIntervalSeconds += interval.time ?: 0
                if (maxIntervalTarget < (interval.value ?: 0)) {
                    maxIntervalTarget = interval.value ?: 0
                }
            }
        }

        // seriesPrimary shows the plan and seriesSecondary shows the reached intervals, both on
        // axis 1; the power and tertiary series use axis 0.
        seriesPrimary.setData(intervalPoints)
        seriesPrimary.setZoneAxis()
        seriesPrimary.setYAxis(1)
        seriesPrimary.setStates(tooltipStyle)
        seriesPrimary.setBorderWidth()
        seriesPrimary.setBorderColor(HashTag("white"))
        seriesSecondary.setData(segmentPoints)
        seriesSecondary.setZoneAxis()
        seriesSecondary.setYAxis(1)
        seriesSecondary.setStates(tooltipStyle)
        seriesSecondary.setBorderWidth()

        powerSeries.setMarker(marker)
        powerSeries.setStates(tooltipStyle)
        powerSeries.setLineWidth(2)
        powerSeries.setColor(HashTag("grey"))
        powerSeries.setStep()
        powerSeries.setYAxis(0)
        powerSeries.setDashStyle()

        val animation = AnimationOptions()
        animation.setDuration()
        powerSeries.setAnimation(animation)

        seriesTertiary.setZoneAxis()
        seriesTertiary.setYAxis(0)
        seriesTertiary.setStates(tooltipStyle)
        val tertiaryAnimation = AnimationOptions()
        tertiaryAnimation.setDuration()
        seriesTertiary.setAnimation(tertiaryAnimation)

        chartSeries.add(seriesPrimary)
        chartSeries.add(seriesSecondary)
        chartSeries.add(seriesTertiary)
        chartSeries.add(powerSeries)

        val legend = MarkerOptions2()
        legend.setEnabled(false)

        val tooltip = MarkerOptions2()
        tooltip.setEnabled(false)

        val credits = MarkerOptions2()
        credits.setEnabled(false)

        val navigation = MarkerOptions2()
        navigation.setEnabled(false)

        val animation2 = AnimationOptions()
        animation2.setDuration()

        chartSeries[0].setAnimation(animation2)
        chartSeries[0].setMarker(marker)

        chartSeries[1].setAnimation(animation2)
        chartSeries[1].setMarker(marker)

        chartSeries[2].setAnimation(animation2)
        chartSeries[2].setMarker(marker)
        chartSeries[2].setColor(HashTag("grey"))

        chartSeries[3].setAnimation(animation2)
        chartSeries[3].setMarker(marker)

        // Adds 20 of headroom above the highest interval value for PMA and FTP.
        if (workout.workoutMode?.key == WorkoutMode.PMA.key) {
            maxIntervalTarget += 20
        } else if (workout.workoutMode?.key == WorkoutMode.FTP.key) {
            maxIntervalTarget += 20
        }

        chartOptions.setChart(chart)
        chartOptions.setYAxis(arrayListOf(yAxis1, yAxis))
        chartOptions.yAxis[1].setMin(0)
        chartOptions.setXAxis(arrayListOf(xAxis))
        // The x axis ends 10 s after the last interval: 90 s of intervals gives a maximum of
        // 100000 ms.
        chartOptions.xAxis[0].setMax((totalIntervalSeconds * 1000) + 10000)
        // Power and speed modes fix both y axes at the mode's maxValue. addSegment widens them for
        // WATTS values above it.
        if (workout.workoutMode?.key == WorkoutMode.WATTS.key || workout.workoutMode?.key == WorkoutMode.FTP.key || workout.workoutMode?.key == WorkoutMode.SPEED.key) {
            chartOptions.yAxis[1].setMax(workoutMode.maxValue)
            chartOptions.yAxis[0].setMax(workoutMode.maxValue)
        }
        chartOptions.setLegend(legend)
        chartOptions.setTooltip(tooltip)
        chartOptions.setCredits(credits)
        chartOptions.setNavigation(navigation)
        chartOptions.setSeries(chartSeries)
        chartOptions.setTitle(title)
        chartOptions.setExporting(exporting)
        chartView.setOptions(chartOptions)

        // Seeds the power series with a zero point and a marked point, and adds a zero point to
        // the tertiary series, so both hold data before the first addSegment call.
        val point2 = SeriesPoint()
        point2.setX(elapsedSeconds)
        point2.setY(0)
        point2.setMarker(MarkerOptions2())
        point2.marker.setEnabled(true)
        powerSeries.setData(arrayListOf<Any>(arrayListOf(elapsedSeconds, 0), point2))

        val point3 = SeriesPoint()
        point3.setX(elapsedSeconds)
        point3.setY(0)

        if (chartOptions.series[2].data != null) {
            chartOptions.series[2].data?.add(point3)
        } else {
            chartOptions.series[2].setData(arrayListOf(point3))
        }

        applyDarkMode()

        binding.targetUpButton.setOnClickListener(ResetOnClickListener(this))
        binding.targetDownButton.setOnClickListener(FragmentClickListener(this, 0))
        binding.resumeButton.setOnClickListener(ResumeClickListener(this))
        binding.stopButton.setOnClickListener(ButtonClickListener(this, 0))
        binding.globalDifficultyUpButton.setOnClickListener(CounterIncrementListener(this))
        binding.globalDifficultyDownButton.setOnClickListener(ToggleClickListener(this, 0))

        // Clears the target power to 0 before any interval applies one.
        EquipmentManager.getInstance().setTargetPower(0f)
        resistanceController = playManager.chartRenderer
        resistanceController?.setVolume(true)

        // Equipment other than PowerTrainer goes to TARGET_POWER for the keys pma, ftp and watts
        // and to BRAKE otherwise. The type check uses the equipment field captured at
        // construction, while the mode is set on the freshly read primaryEquipment.
        val connectedEquipment = equipmentManager.primaryEquipment
        if (connectedEquipment != null) {
            if (equipment !is PowerTrainer) {
                val mode = when {
                    workout.workoutMode?.key == "pma" -> Equipment2.ResistanceMode.TARGET_POWER
                    workout.workoutMode?.key == "ftp" -> Equipment2.ResistanceMode.TARGET_POWER
                    workout.workoutMode?.key == "watts" -> Equipment2.ResistanceMode.TARGET_POWER
                    else -> Equipment2.ResistanceMode.BRAKE
                }
                connectedEquipment.setResistanceMode(mode)
            }
        }

        // resistanceType is assigned only here and only when equipment is present, so
        // startResistanceTimer checks isInitialized. The last setVolume call, from
        // play_settings_mute_resistance_sound, is the one that stands.
        if (equipment != null) {
            resistanceType = PlayHelper.resistanceTypeOf(equipment)
            when (resistanceType) {
                PlayHelper.ResistanceListener.INTERACTIVE -> {
                    if (EquipmentManager.getInstance().deviceCount != 0) {
                        resistanceController?.setVolume(false)
                    } else resistanceController?.setVolume(false)
                }

                else -> {
                    hideTargetViews()
                }
            }
            val profilePrefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
            resistanceController?.setVolume(profilePrefs.getBoolean("play_settings_mute_resistance_sound", false))
        }

        playManager.playData.gradePercent = 0.1f

        // For FTP, the profile is fetched and ProfileObserver watches the thresholds for the
        // lifetime of the view.
        if (workout.workoutMode?.key == WorkoutMode.FTP.key) {
            viewModel.fetchUserProfile()
            viewModel.thresholds.observe(viewLifecycleOwner, ProfileObserver(this))
        }
    }

    /**
     * Charts one live value at elapsedMillis and keeps the targets and equipment in step with the
     * current interval. In FTP mode the value is charted as a percentage of viewModel.ftp, or of
     * 125 while it is unknown, so 200 W with FTP 250 gives 80. On a new currentIntervalIndex it
     * sets the cadence band, resets both targets, adds the segment column and applies resistance.
     * Afterwards it pushes watts for the power modes and handles manual target changes.
     */
    fun addSegment(value: Int, elapsedMillis: Int) {
        val point = SeriesPoint()
        point.setX(elapsedMillis)
        // FTP workouts are charted as a percentage of the user's FTP
        val chartValue =
            if (workout.workoutMode?.key?.contentEquals(WorkoutMode.FTP.key) == true) ((value.toFloat() * 100) / (if (viewModel.ftp.value != null) viewModel.ftp.value else 125)!!).toInt() else value
        point.setY(chartValue)
        point.setMarker(MarkerOptions2())
        point.marker.setEnabled(true)
        // The power series is replaced, not appended, so it holds only a zero point and the latest
        // value; the tertiary series below keeps every point.
        powerSeries.setData(arrayListOf<Any>(arrayListOf(elapsedMillis, 0), point))

        val updatedPoint = SeriesPoint()
        updatedPoint.setX(elapsedMillis)
        val updatedValue =
            if (workout.workoutMode?.key?.contentEquals(WorkoutMode.FTP.key) == true) ((value.toFloat() * 100) / (if (viewModel.ftp.value != null) viewModel.ftp.value else 125)!!).toInt() else value
        updatedPoint.setY(updatedValue)
        if (chartOptions.series[2].data != null) {
            chartOptions.series[2].data?.add(updatedPoint)
        } else {
            chartOptions.series[2].setData(arrayListOf(updatedPoint))
        }

        // Entered once per interval, because lastIntervalIndex follows currentIntervalIndex and
        // starts at -1.
        if (lastIntervalIndex != currentIntervalIndex) {
            lastIntervalIndex = currentIntervalIndex
            val interval = workout.intervalData!![currentIntervalIndex]
            val target = adjustedTarget(interval.value ?: 0, difficultyOffset)

            val cadence = interval.optimalCadence
            if (cadence != null) {
                val base = cadence.toInt().toDouble()
                lowerLimit = 0.9 * base
                upperLimit = base * 1.1
            }
            // A stored value of exactly 0 starts at 0, although adjustedTarget would give 5% of
            // the range. A missing or nonzero value starts at the adjusted target, truncated.
            val start = if (interval.value == null || interval.value != 0) target.toInt().toFloat() else 0f
            currentResistance = start
            targetResistance = start
            updateTargetLabels(start)

            val width = interval.time!! * 1000
            val segmentPoint = SeriesPoint()
            // Each segment column starts where the previous one ended. segmentPoints indexes
            // therefore match interval indexes only while every interval is entered once and in
            // order, which the set at series[1] below relies on.
            segmentPoint.setColor(colorForDifficulty(target.toInt()))
            segmentPoint.setX(elapsedIntervalMillis)
            segmentPoint.setY(target)
            segmentPoint.setZ(width)
            elapsedIntervalMillis += width
            segmentPoints.add(segmentPoint)
            // Only the first interval passes firstTick true, which adds the start delay and
            // countdown for speed-controlled equipment.
            if (firstRun) {
                applyResistanceForMode(true)
                firstRun = false
            } else {
                applyResistanceForMode(false)
            }
        }

        if (equipment != null) {
            if (workout.workoutMode?.key in listOf(
                    WorkoutMode.WATTS.key,
                    WorkoutMode.FTP.key,
                    WorkoutMode.PMA.key
                )
            ) {
                // WATTS sends the target as watts, while FTP and PMA treat it as a percentage of
                // ftpWatts: 90 with 125 gives 112.5.
                val watts = if (workout.workoutMode?.key == WorkoutMode.WATTS.key) {
                    currentResistance
                } else {
                    (currentResistance * ftpWatts) / 100
                }
                equipment.setFeatureValue(Equipment2.EquipmentFeature.FEATURE_POWER, watts)
            }
        }

        if (workout.workoutMode?.key == WorkoutMode.WATTS.key) {
            // A WATTS value above maxValue widens both y axes to 20 above it, so 420 gives 440.
            if (value > workoutMode.maxValue) {
                chartOptions.yAxis[0].setMax(value + 20)
                chartOptions.yAxis[1].setMax(value + 20)
            }
        }
        // A manual change replaces this interval's column in series[1], starting at the interval's
        // start, which is elapsedIntervalMillis minus its width. A target of 0 is drawn at 5% of
        // the range, as adjustedTarget does at the minimum.
        if (targetResistance != currentResistance) {
            currentResistance = targetResistance
            pendingResistanceUpdate = true

            val interval = workout.intervalData!![currentIntervalIndex]
            val duration = interval.time!! * 1000

            val changedPoint = SeriesPoint()
            changedPoint.setColor(colorForDifficulty(currentResistance.toInt()))
            changedPoint.setX(elapsedIntervalMillis - duration)
            changedPoint.setY(if (currentResistance == 0f) (workoutMode.maxValue - workoutMode.minValue) * 0.05 else currentResistance)
            changedPoint.setZ(duration)
            chartOptions.series[1].data.set(currentIntervalIndex, changedPoint)
        }

        // Applies the change two calls after it was detected, so changes made while waiting are
        // applied together. firstTick true is passed again, which for speed-controlled equipment
        // restarts the 3 s delay and, if no timer is running, the countdown.
        if (pendingResistanceUpdate) {
            if (adjustTicks < 2) {
                adjustTicks++
            } else {
                // apply the changed target after a short delay
                applyResistanceForMode(true)

                adjustTicks = 0
                pendingResistanceUpdate = false
            }
        }
    }
}
