package cyrorio

import Z9.A_2
import Z9.B_2
import Z9.C_2
import Z9.E_2
import Z9.H_2
import Z9.I_2
import Z9.K_2
import Z9.L_2
import Z9.s_2
import Z9.t_2
import Z9.u_2
import Z9.v_2
import Z9.w_2
import Z9.y_2
import Y9.a_2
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
import com.jalrilia.trainingapps.helper.activity.play.BasePlayFragment
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.PlayHelper
import com.jalrilia.trainingapps.helper.activity.play.PlayListener
import com.jalrilia.trainingapps.helper.activity.play.SignageTrainingFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import databinding.FragmentFreeRideBinding
import equipment.EquipmentManager
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import app.play.callbacks.PlayData
import session.VoiceAnnouncer
import state.PlayState
import tracking.JalriliaAnalytics
import checksum.UnitFormatter

class CyroRioFragment : BasePlayFragment(), PlayListener {

    val maxProgress = 100
    val speedZones: ArrayList<L_2> = ArrayList<L_2>()
    val elevationPoints: ArrayList<ArrayList<Float>> = ArrayList<ArrayList<Float>>()
    val heartRatePoints: ArrayList<Any> = ArrayList<Any>()
    val areaSeries: Z9.b_2 = Z9.b_2()
    val splineSeries: B_2 = B_2()
    val lineSeries: Z9.p_2 = Z9.p_2()
    var yLimitValue: Int = -10
    var windowSeconds = 240
    var maxTimeMillis: Int = 180000
    var challengeDuration: Int = -1
    var distanceChallenge: Int = -1
    var kcalChallenge: Int = -1
    var firstPoint = true
    var isFirstTimer = true
    //remember speed to fill zones
    var lastSpeed = -1f
    var nextMinuteMark: Int = 60
    var darkModeOn = false
    val equipment: Equipment2? = EquipmentManager.getInstance().equipment
    // initial level derived from the equipment's current level
    var resistanceLevel: Int = if (equipment != null) {
        // Treadmill level 2 gives 2*5+50 = 60. Another type at level 0 gives (0+5)*10 = 50, and at
        // level 5 gives 100.
        if (equipment.type == Equipment2.EquipmentType.TYPE_TREADMILL) {
            (equipment.level * 5 + 50).toInt()
        } else {
            ((equipment.level + 5) * 10).toInt()
        }
    } else {
        50
    }
    var currentSpeed = 0f
    var targetSpeed = 0f
    lateinit var playData: PlayData

    lateinit var resistanceType: PlayHelper.ResistanceListener

    var signageTitle = ""
    var sessionSeconds = 0
    var challengeTarget = 0
    var elapsedSeconds = 0

    lateinit var binding: FragmentFreeRideBinding
    val unitFormatter: UnitFormatter = UnitFormatter.getInstance()
    var tickCounter: Int = 0
    val seriesStates: C_2 = C_2()
    val seriesList: ArrayList<A_2> = ArrayList<A_2>()
    val chartOptions: v_2 = v_2()
    val targetSeries: Z9.q_2 = Z9.q_2()
    val pace: ArrayList<Int> = ArrayList<Int>()
    var ticksPerSecond: Int = 0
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
    var periodChangeable: Boolean = true

    var dialog: androidx.appcompat.app.b_2? = null
    var announcer: VoiceAnnouncer? = null
    var dataReady: Boolean = false


    override fun onPlayMessage(rideState: PlayActivityHolder.PlayMessageType) {
        if (!isAdded) {
            return
        }

        // playState is set on the calling thread before the UI work is posted.
        playState = rideState

        activity?.runOnUiThread(PlayMessageTask(this, rideState))
    }

    override fun onPlayStarted() {
        val playImage: Drawable = resources.getDrawable(2131231265)
        binding.playButton.setImageDrawable(playImage)

        if (!dataReady) {
            dataReady = true
        }

        super.onPlayStarted()
    }

    override fun showControls(shouldShow: Boolean) {
        // The argument is ignored: controls stay shown through this override.
        super.showControls(true)
    }

    override fun onRestarted() {
    }

    override fun onPaused() {
    }

    override fun onCountdownFinished() {
    }

    override fun onStopped() {
    }

    override fun onLevelChanged(value: Int) {
    }

    override fun onStateChanged(message: PlayState) {
    }

    override fun onConnectionChanged(event: Boolean) {
    }

    override fun onWorkoutCompleted() {
    }

    override fun onMessageCleared() {
        if (!isAdded) {
            return
        }

        playState = PlayActivityHolder.PlayMessageType.NONE

        // This calls super directly because this class's showControls always passes true.
        activity?.runOnUiThread { super.showControls(false) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)


        val rootView = inflater.inflate(2131558527, container, false)
        binding = FragmentFreeRideBinding.bind(rootView)
        return binding.root
    }

    override fun onDestroy() {
        val highchartElevation = binding.highchartElevation
        // asks the chart to destroy itself
        val destroyCall = com.highsoft.highcharts.core.a_2()
        destroyCall.put("class", "Chart")
        destroyCall.put("method", "destroy")
        highchartElevation.b(destroyCall)

        super.onDestroy()
    }

    override fun onResume() {
        // Enregistrer l'ouverture de la page CyroRio
        val context = requireContext()
        JalriliaAnalytics.trackScreen(context, ScreenTag.cyroRio)

        super.onResume()
    }


    override fun onStart() {
        super.onStart()

        onReady()

        playData = playController.playData

        // With this flag the x window shrinks to 140000 ms and 120 s.
        if (resources.getBoolean(2131034120)) {
            maxTimeMillis = 140000
            windowSeconds = 120
        }

        // This seed guarantees elevationPoints[0][1] exists when addChartPoint reads it.
        elevationPoints.add(arrayListOf(0f, 0f))
        heartRatePoints.add(arrayListOf(0, 0))

        applyTheme()

        val highchartElevation = binding.highchartElevation
        highchartElevation.setLayerType(View.LAYER_TYPE_NONE, null)

        val options = Z9.f_2()

        options.f("area")
        options.d(a_2("transparent"))

        val title = E_2()
        title.e("")

        val credits = Z9.o_2()
        credits.c(false)

        val xAxis = I_2()

        xAxis.j(true)
        xAxis.g()
        xAxis.i("datetime")

        xAxis.c(Z9.i_2())

        xAxis.g.f(Z9.r_2())
        xAxis.g.d.c()
        xAxis.g.i(y_2())
        xAxis.g.h.c()
        xAxis.g.g(s_2())
        xAxis.g.k.c()
        xAxis.g.e(Z9.l_2())
        xAxis.g.f.c()
        xAxis.g.d(Z9.j_2())
        xAxis.g.j.c()
        xAxis.g.j(H_2())
        xAxis.g.e.c()
        xAxis.g.h(t_2())
        xAxis.g.g.c()
        xAxis.g.k(K_2())
        xAxis.g.i.c()

        UnitFormatter.getInstance()
        val elevationTitle = if (UnitFormatter.unitType == UnitType.IMPERIAL) {
            getString(2132017620) + " (" + getString(2132019585) + ")"
        } else {
            getString(2132017620) + " (" + getString(2132019586) + ")"
        }

        val y2Axis = Z9.J_2()

        y2Axis.j(true)
        y2Axis.h()

        val t2Axis = E_2()
        t2Axis.e(elevationTitle)
        val t2Style = Z9.e_2()
        t2Style.d(a_2("grey"))
        t2Axis.d(t2Style)

        y2Axis.i(t2Axis)

        y2Axis.c(0.2f)
        y2Axis.e(a_2("grey"))

        val labels2Axis = Z9.n_2()
        val labels2Style = Z9.e_2()
        labels2Style.d(a_2("grey"))
        labels2Axis.d(labels2Style)
        y2Axis.d(labels2Axis)

        val yAxisTitle = getString(2132017628) + " (" + getString(2132018471) + ")"

        val yAxis = Z9.J_2()

        yAxis.c(0)
        yAxis.j(true)

        val yTitle = E_2()
        yTitle.e(yAxisTitle)
        val titleStyle = Z9.e_2()
        titleStyle.d(a_2("grey"))
        yTitle.d(titleStyle)
        yAxis.i(yTitle)

        val labelsAxis = Z9.n_2()
        val labelsStyle = Z9.e_2()
        labelsStyle.d(a_2("grey"))
        labelsAxis.d(labelsStyle)
        yAxis.d(labelsAxis)
        yAxis.e(a_2("grey"))

        val accessibility = Z9.k_2()
        accessibility.c(false)

        val columns = Z9.q_2()
        columns.d(false)

        val legend = u_2()
        legend.e(false)

        val exporting = Z9.F_2()
        exporting.c(false)

        val creditsStyle = Z9.g_2()
        creditsStyle.c(false)

        val plotOptions = w_2()

        val seriesOptions = Z9.c_2()
        seriesOptions.q()
        plotOptions.c(seriesOptions)

        val area = Z9.m_2()

        seriesStates.c(area)
        seriesStates.d.c(false)

        areaSeries.o()
        areaSeries.n(1)
        areaSeries.k(seriesStates)
        areaSeries.m()

        lineSeries.j(columns)
        lineSeries.k(seriesStates)
        lineSeries.i(2)
        lineSeries.f(a_2.a("A0A0A0"))
        lineSeries.l()
        lineSeries.n(0)
        lineSeries.g()
        val lineDataLabels = Z9.a_2()
        lineDataLabels.c()
        lineSeries.e(lineDataLabels)

        splineSeries.o()
        splineSeries.n(0)
        splineSeries.k(seriesStates)
        val splineDataLabels = Z9.a_2()
        splineDataLabels.c()
        splineSeries.e(splineDataLabels)

        // The order fixes positions: area is 0, spline is 1 and line is 2. The indexed calls below
        // and addChartPoint's e[0] and e[1] address them by position.
        seriesList.add(areaSeries)
        seriesList.add(splineSeries)
        seriesList.add(lineSeries)

        chartOptions.j(seriesList)
        targetSeries.d(false)

        val dataLabels = Z9.a_2()
        dataLabels.c()

        seriesList[0].e(dataLabels)
        seriesList[0].j(columns)
        // The area series holds speedZones itself, so changes in addChartPoint reach the chart
        // options.
        seriesList[0].p(speedZones)

        seriesList[1].e(dataLabels)
        seriesList[1].j(columns)
        seriesList[1].f(a_2("grey"))

        seriesList[2].e(dataLabels)
        seriesList[2].j(columns)

        chartOptions.d(options)
        chartOptions.g(credits)
        chartOptions.k(title)
        chartOptions.m(arrayListOf(xAxis))//horizontal
        chartOptions.n(arrayListOf(yAxis, y2Axis))//vertical
        // Index 1 is y2Axis, following the order passed to n above. It takes yLimitValue and
        // nextMinuteMark, which addChartPoint later raises.
        chartOptions.d[1].g(yLimitValue)
        chartOptions.d[1].f(nextMinuteMark)
        chartOptions.d[0].g(0)
        chartOptions.l(exporting)
        chartOptions.e(creditsStyle)
        chartOptions.i(plotOptions)
        chartOptions.h(legend)
        chartOptions.f(accessibility)

        highchartElevation.setOptions(chartOptions)
        highchartElevation.b(com.highsoft.highcharts.core.c_2(chartOptions))

        val trainingActivity = requireActivity() as TrainingActivity
        val playManager = trainingActivity.playManager

        // These play manager flags are reset before initPlay and setupPlay run.
        playManager.signageMode = false
        playManager.stopRequested = false
        playManager.paused = false

        initPlay()

        super.setupPlay()


        signageTrainingFragment =
            (childFragmentManager.findFragmentById(2131363477) as SignageTrainingFragment)

        val eq = equipment
        if (eq != null) {
            resistanceType = PlayHelper.getResistanceType(eq)

            val trainingActivity = requireActivity() as TrainingActivity
            resistanceLevel =
                PlayHelper.getResistanceLevel(trainingActivity.training, null, playController.playData)

            // branches follow the declaration order of the resistance types
            when (resistanceType.ordinal) {
                0 -> {
                    hideExtraViews()
                    setupSlopeButtons()
                    binding.resistanceUpButton.setOnClickListener(ResistanceUpClickListener(this))
                    binding.resistanceDownButton.setOnClickListener(ResistanceDownClickListener(this))

                    binding.resistanceProgressBar.max = maxProgress
                    binding.resistanceOverflowBar.max = maxProgress

                    // A zero amount skips the equipment calls and only animates the bars and text
                    // to the starting level.
                    changeResistance(0f)
                }
                1 -> {
                    // This branch sets no resistance button listeners. It turns on manual mode and
                    // wires only the slope buttons.
                    EquipmentManager.getInstance().enableManualMode()

                    setupSlopeButtons()
                }
                2 -> {
                    hideExtraViews()
                    setupSlopeButtons()
                }
            }
        }

        // Rowing machines hide all slope controls. The resistance layout comes back only for
        // INTERACTIVE.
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

        binding.slopeValueText.setTextColor(getZoneColor(targetSpeed))
        binding.slopeUnitText.setTextColor(getZoneColor(targetSpeed))

        binding.playButton.setOnClickListener(PlayButtonClickListener(this))
        binding.settingsButton.setOnClickListener(SettingsDialogClickListener(this))

        EquipmentManager.getInstance().setTargetSlope(0f)

        playController.playData.slope = 0.1f
        announcer = playController.announcer
    }

    fun applyTheme() {
        val context = requireContext()

        val cyroRioDarkMode =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean("cyroRioDarkMode", false)

        // The preference defaults to false, which means the light theme.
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
        binding.slopeUpButton.setOnClickListener(SlopeUpClickListener(this))
        binding.slopeDownButton.setOnClickListener(SlopeDownClickListener(this))
    }

    fun updateChallengeProgress(total: Float, current: Float) {
        // The result is not clamped: 450 of 1800 gives 25, and 2000 of 1800 gives 111. A total of
        // -1 from a missing challenge value gives a negative percentage.
        val perc = (100 * (current / total)).toInt()
        binding.challengeProgressBar.progress = perc
        binding.challengeProgressText.text = "$perc%"
    }

    override fun onChallengeUpdate() {
        val c = getChallengeInput()

        val challengeItem = c?.type
        when (challengeItem) {
            ChallengeItemUi.DURATION -> {
                binding.durationChallengeLayout.visibility = View.VISIBLE
                binding.challengeLayout.visibility = View.VISIBLE
                // The value is truncated to Int before conversion to seconds, so 30.5 becomes 30
                // and then 1800.
                challengeDuration = (getChallengeInput()?.value?.toInt())?.times(60.0)?.toInt() ?: -1
                updateChallengeProgress(challengeDuration.toFloat(), elapsedSeconds.toFloat())
            }

            ChallengeItemUi.DISTANCE -> {
                binding.distanceChallengeLayout.visibility = View.VISIBLE
                binding.challengeLayout.visibility = View.VISIBLE
                distanceChallenge = getChallengeInput()?.value?.toInt() ?: -1
                updateChallengeProgress(distanceChallenge.toFloat(), playData.distance)
            }

            ChallengeItemUi.KCAL -> {
                binding.kcalChallengeLayout.visibility = View.VISIBLE
                binding.challengeLayout.visibility = View.VISIBLE
                kcalChallenge = getChallengeInput()?.value?.toInt() ?: -1
                updateChallengeProgress(kcalChallenge.toFloat(), playController.kcal)
            }

            else -> {
                binding.challengeLayout.visibility = View.GONE
                binding.durationChallengeLayout.visibility = View.GONE
                binding.distanceChallengeLayout.visibility = View.GONE
                binding.kcalChallengeLayout.visibility = View.GONE
            }
        }

        // This is updated after the progress above was computed, so the duration progress uses the
        // previous call's elapsed seconds.
        elapsedSeconds = playController.elapsedMillis / 1000

        activity?.runOnUiThread(ChallengeRefreshTask(this))
    }

    override fun onReady() {
        // The state only moves to READY_TO_START when not running, not finished and not in the
        // lobby. In that case equipment must be non-null or the `!!` below throws.
        if (!playController.isRunning && !(playController.isFinished) && playController.state != PlayState.IN_LOBBY) {
            playController.changeState(PlayState.READY_TO_START)
            if (equipment!!.type != Equipment2.EquipmentType.TYPE_ROWING_MACHINE) {
                binding.slopeValueText.setTextColor(getZoneColor(targetSpeed))
                binding.slopeUnitText.setTextColor(getZoneColor(targetSpeed))
            }
        }
    }

    override fun onResistanceChanged(resistance: Int) {
        val resistanceValue = if (resistanceType == PlayHelper.ResistanceListener.NON_INTERACTIVE) {
            // Only NON_INTERACTIVE displays the value, clamped to 0..100, so 130 shows 100 and -5
            // shows 0. Other types return without any update.
            if (resistance < 0) 0 else if (resistance > 100) 100 else resistance
        } else {
            return
        }

        if (equipment != null) {
            activity?.runOnUiThread(ResistanceDisplayTask(this, resistanceValue))
        }
    }

    fun addChartPoint(
        power: Int, timerPeriod: Int
    ) {
        // This trims at most one entry per call, before the add, so the list holds up to 21 zones
        // afterwards.
        if (speedZones.size > 20) {
            speedZones.removeAt(0)
        }

        if (equipment!!.type != Equipment2.EquipmentType.TYPE_ROWING_MACHINE) {
            // The same speed as the previous call extends the last zone to the new power instead
            // of adding one. That index is speedZones.size - 1, so an empty list throws; the catch
            // below logs it and the point is still added.
            if (lastSpeed == currentSpeed) {
                try {
                    @Suppress("UNCHECKED_CAST")
                    val zones = chartOptions.e[0].o as ArrayList<L_2>
                    zones[speedZones.size - 1].d(power)
                } catch (e: Exception) {
                    Log.e("freeridefragment", "updateLastZone: Erreur zones", e)
                }
            } else {
                val speedZone = L_2()
                speedZone.d(power)
                speedZone.c(
                    when {
                        // These thresholds match getZoneColor: upper bounds are inclusive, so 2.0
                        // is green and 2.1 is yellow. Change both together.
                        currentSpeed <= -2f -> {
                            a_2.a("106DBE") //blue
                        }
                        currentSpeed <= 2f -> {
                            a_2.a("18AE56") //green
                        }
                        currentSpeed <= 5f -> {
                            a_2.a("FFFF37") //yellow
                        }
                        currentSpeed <= 8f -> {
                            a_2.a("FFBC11") //orange
                        }
                        else -> {
                            a_2.a("FF0A13") //red
                        }
                    }
                )

                speedZones.add(speedZone)
            }
        }

        chartOptions.l[0].e(maxTimeMillis + timerPeriod)
        // This raises the mark by only one step of 60 per call. An elevation of 130 against a mark
        // of 60 needs two calls to reach 180.
        if (currentElevation > nextMinuteMark) {
            nextMinuteMark += 60
            chartOptions.d[1].f(nextMinuteMark)
        }

        // This seeds the spline and area series with a single (0, 0) point on the first call only.
        if (firstPoint) {
            //first point so time = 0
            val aZero = Z9.h_2()
            aZero.f(0)
            aZero.g(0)
            splineSeries.c(aZero)

            val oZero = Z9.h_2()
            oZero.f(0)
            oZero.g(0)
            areaSeries.c(oZero)

            firstPoint = false
        }

        val roZero = Z9.h_2()
        roZero.f(power)
        roZero.g(currentHeartRate)
        roZero.e(Z9.q_2())
        roZero.f.d(true)
        roZero.f.f()
        roZero.f.e()

        val dx = Z9.h_2()
        dx.f(power)
        dx.g(currentHeartRate)

        val x = Z9.h_2()
        x.f(power)
        x.g(currentElevation)

        // power is compared as milliseconds against windowSeconds with integer division, so 240999
        // gives 240 and stays in the growing branch while 241000 gives 241. Past that point each
        // call adds one point and drops the oldest, so both series keep a constant length.
        if ((power / 1000) > windowSeconds) {
            // past the visible window: the oldest points are dropped
            chartOptions.e[0].d?.add(x)
            chartOptions.e[0].d?.removeAt(0)
            chartOptions.e[1].d?.add(dx)
            chartOptions.e[1].d?.removeAt(0)

            // This reads the [0, 0] seed added in onStart, so that seed must be in place before
            // the first call. yLimitValue moves by 10 at most once per call.
            if ((elevationPoints[0][1] - 10) > yLimitValue) {
                yLimitValue += 10
                chartOptions.d[1].g(yLimitValue)
            }
            chartOptions.l[0].f(timerPeriod)
        } else {
            if (chartOptions.e[0].d != null) {
                chartOptions.e[0].d?.add(x)
            } else {
                chartOptions.e[0].h(arrayListOf(x))
            }

            if (chartOptions.e[1].d != null) {
                chartOptions.e[1].d?.add(dx)
            } else {
                chartOptions.e[1].h(arrayListOf(dx))
            }
        }

        // The line series is replaced, not appended. Its two points share the first coordinate
        // power, one at 0 and one at currentHeartRate.
        lineSeries.h(arrayListOf(arrayListOf(power, 0), roZero))

        lastSpeed = currentSpeed
    }

    fun startPeriodChange() {
        // This allows one period change per 2 seconds. ValueRefresher sets periodChangeable back
        // to true. If requireActivity throws, the exception is swallowed, ValueRefresher never
        // runs and the flag stays false.
        if (periodChangeable) {
            periodChangeable = false

            playController.nextPeriod()

            Timer("periodIsChangeable", false).schedule(object : TimerTask() {
                override fun run() {
                    try {
                        requireActivity().runOnUiThread(ValueRefresher())
                    } catch (e: Exception) {
                    }
                }
            }, 2000L)

            val cioEnabled =
                PreferenceManager.getDefaultSharedPreferences(requireContext())
                    .getBoolean("play_settings_signage", true)

            // The signage resistance animation only runs when "play_settings_signage" is off
            // (default on) and the type is NON_INTERACTIVE. Its 3 s delay places it after the 2 s
            // refresh.
            if (!cioEnabled) {
                if (resistanceType == PlayHelper.ResistanceListener.NON_INTERACTIVE) {
                    Timer("signageResistance", false).schedule(object : TimerTask() {
                        override fun run() {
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

    fun changeResistance(amount: Float) {
        if (equipment != null) {
            val maxResistance =
                if (equipment!!.type == Equipment2.EquipmentType.TYPE_TREADMILL) 20 else 10
            val currentResistance = EquipmentManager.getInstance().resistance

            // Steps are refused once the equipment resistance reaches ±maxResistance in the step's
            // direction, for example +10 on a non-treadmill for an increase. A zero amount always
            // passes.
            if ((amount < 0 && currentResistance <= -maxResistance) || (amount > 0 && currentResistance >= maxResistance)) {
                return
            }

            val oldResistanceValue = resistanceLevel
            // amount*10 is truncated toward zero, so 0.25 adds 2 and -1 subtracts 10.
            resistanceLevel += (amount * 10).toInt()
            //clamped between 0 and 200
            if (resistanceLevel < 0) {
                resistanceLevel = 0
            } else if (resistanceLevel > 200) {
                resistanceLevel = 200
            }
            // The equipment gets one increase or decrease per call, whatever the size of amount.
            // An amount of 0 only refreshes the display.
            if (amount > 0) {
                EquipmentManager.getInstance().increaseResistance()
            } else if (amount < 0) {
                EquipmentManager.getInstance().decreaseResistance()
            }

            // Up to maxProgress (100) the main bar shows the level. Above that the overflow bar
            // shows the excess, so 130 shows as 30.
            if (resistanceLevel <= maxProgress) {
                if (binding.resistanceOverflowBar.progress == 5) {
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
            binding.resistanceText.text = getString(
                2132019580,
                resistanceLevel
            )
        }
    }

    fun updateSlopeProgress() {
        // The Float is truncated toward zero for the bar, so 3.7 shows 3 while the text shows
        // "3.7".
        binding.slopeProgressBar.progress = targetSpeed.toInt()
        binding.slopeProgressText.text = targetSpeed.toString()
    }

    inner class ValueRefresher : Runnable {

        override fun run() {
            // This runs 2 s after startPeriodChange. It applies targetSpeed as both the current
            // speed and the play slope, and re-enables period changes.
            currentSpeed = targetSpeed

            sessionSeconds = playController.elapsedMillis / 1000
            challengeTarget = playController.playData.distance.toInt()
            periodChangeable = true

            playController.playData.slope = targetSpeed
            val appliedSpeed = targetSpeed
            binding.slopeValueText.text = appliedSpeed.toInt().toString()
            binding.slopeValueText.setTextColor(getZoneColor(targetSpeed))
            binding.slopeUnitText.setTextColor(getZoneColor(targetSpeed))

            tickCounter = 9
        }
    }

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
            // Integer division truncates, so [1, 2] gives 1. An empty list throws
            // ArithmeticException.
            return sum / list.size
        }

        @JvmStatic
        fun nextCounter(currentSpeed: Int, currentPower: Int, counter: Int): Int {
            return when {
                // Any positive speed resets the counter. Power without speed increments it up to
                // 4, so 3 becomes 4 and 4 stays 4.
                currentSpeed > 0 -> 0
                currentPower > 0 -> if (counter < 4) counter + 1 else counter
                else -> counter
            }
        }
    }
}
