package mapmode

import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.core.TrainingMode
import app.core.TrainingState2
import app.play.callbacks.FragmentClickListener2
import app.play.callbacks.PlayData
import app.play.callbacks.PlayFragmentClickListener
import app.play.callbacks.ResistanceAnnouncer
import checksum.UnitFormatter
import com.jalrilia.api.helper.Section
import com.jalrilia.equipment.Equipment2
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder.PlayMessageType
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.activity.play.TrainingPlayManager
import com.jalrilia.trainingapps.helper.fragment.mapmode.training.MapModeTrainingViewModel
import databinding.FragmentMapModeTrainingBinding
import equipment.EquipmentManager
import kotlinx.coroutines.launch

/**
 * The map-mode training screen: live stats of the ride along a route, the route and section
 * timers, speed controls, and a page strip that can scroll on its own. The runnables and listeners
 * of this package write to it; the view model is shared with the activity's other map-mode
 * fragments.
 */
class MapModeTrainingFragment3 : Fragment() {
    val viewModel: MapModeTrainingViewModel by activityViewModels()
    lateinit var binding: FragmentMapModeTrainingBinding
    lateinit var sharedPreferences: SharedPreferences
    lateinit var playManager: TrainingPlayManager
    lateinit var playData: PlayData
    lateinit var primaryEquipment: Equipment2
    val unitFormatter: UnitFormatter = UnitFormatter.getInstance()
    var soundPlayer: ResistanceAnnouncer? = null
    var dialog: AlertDialog? = null

    /** Sections of the route, in ascending start distance. */
    var trainingSections: List<Section> = emptyList()
    var totalDistance = 0f
    var elapsedSeconds = 0L

    /** Index of the section reached, and the one whose labels were last drawn. */
    var maxResistance = 0
    var lastTargetStep = -1

    /** Elapsed seconds when the current section began. */
    var targetLevel = 0L
    var speedOffset = 0f

    val powerSamples = ArrayList<Number>()
    val cadenceSamples = ArrayList<Number>()
    val speedSamples = ArrayList<Number>()

    var bufferState: PlayMessageType = PlayMessageType.NONE

    /** Flips on each coordinate refresh (see DeferredFragmentAction). */
    var ready = false

    val handler = Handler(Looper.getMainLooper())
    var autoScrollRunning = false
    var scrollIndex = 0

    /** Moves the page strip one page on, wrapping to the first page. */
    val autoScrollTask = Runnable {
        val count = binding.viewPager.adapter?.count ?: 0
        scrollIndex = if (count > 0) (scrollIndex + 1) % count else 0
        PagerSync(this).run()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMapModeTrainingBinding.inflate(inflater, container, false)
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val trainingActivity = requireActivity() as TrainingActivity
        playManager = trainingActivity.playManager
        playData = playManager.playData
        trainingSections = playData.sections
        primaryEquipment = EquipmentManager.getInstance().primaryEquipment
        soundPlayer = playManager.chartRenderer
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.playButton.setOnClickListener(ButtonClickListener(binding.playButton, this))
        binding.pauseButton.setOnClickListener(FragmentClickListener2(1, this))
        binding.increaseButton.setOnClickListener(IncreaseSpeedClickListener(this))
        binding.decreaseButton.setOnClickListener(DecreaseSpeedClickListener(this))
        binding.autoScrollButton.setOnClickListener(PlayFragmentClickListener(1, this))
        binding.settingsButton.setOnClickListener(SettingsDialogOpener(this))
        // The track ridden, which the map page draws, and the strip's page: the track's map.
        viewModel.videoData.value = (requireActivity() as TrainingActivity).video
        // The track's sections, which the details' start hands over (the play data's); where the details had not loaded
        // them, the screen loads them as the details do, and the ride's grade follows them.
        viewModel.sections.observe(viewLifecycleOwner) { trainingSections = it; playData.sections = it }
        if (trainingSections.isEmpty()) viewLifecycleOwner.lifecycleScope.launch { fetchTrainingSection(viewModel.videoData.value, viewModel) }
        binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 1
            override fun getItem(position: Int): Fragment = MapModeFragment()
        }
        viewModel.autoScrollEnabled.value = sharedPreferences.getBoolean("enableScrollAuto", true)
        applyDarkMode()
        toggleAutoScroll()
    }

    /** As the free ride's screen: the ride starts as the rider pedals (EquipmentStateCallback). */
    override fun onStart() {
        super.onStart()
        if (playManager.state == TrainingState2.PREPARING) playManager.updateState(TrainingState2.READY_TO_START)
    }

    override fun onDestroyView() {
        handler.removeCallbacks(autoScrollTask)
        super.onDestroyView()
    }

    /** The training ends with its screen, as the play fragments' (PlayFragment2.onDestroy). */
    override fun onDestroy() {
        if (this::playManager.isInitialized) playManager.destroy()
        super.onDestroy()
    }

    /** Each tick (the play manager's refreshUi, through the activity), as the free ride's screen: the ride's figures. */
    fun refreshUi() {
        if (view == null) return
        totalDistance = playData.userDistance
        elapsedSeconds = playManager.elapsedMillis / 1000L
        activity?.runOnUiThread(UpdateStatsRunnable(this, totalDistance))
    }

    fun trainingMode(): TrainingMode = (requireActivity() as TrainingActivity).trainingMode

    /** Starts or stops the page strip's scrolling after the auto-scroll flag. */
    fun toggleAutoScroll() {
        handler.removeCallbacks(autoScrollTask)
        autoScrollRunning = viewModel.autoScrollEnabled.value ?: false
        if (autoScrollRunning) scheduleAutoScroll()
    }

    fun scheduleAutoScroll() {
        handler.postDelayed(autoScrollTask, AUTO_SCROLL_DELAY_MS)
    }

    /** Moves the target speed by step and shows the offset beside the equipment name. */
    fun adjustResistance(step: Float) {
        speedOffset += step
        if (step > 0) EquipmentManager.getInstance().increaseResistance()
        else EquipmentManager.getInstance().decreaseResistance()
        activity?.runOnUiThread(EquipmentLabelUpdater(this, primaryEquipment, speedOffset.toInt()))
    }

    /**
     * The pause button: the user's pause, as the play fragments' (PlayFragment2.pausePlayback), which holds while the
     * rider pedals; unless [forceStop], its summary offers Resume and Finish.
     */
    fun pausePlayback(forceStop: Boolean) {
        if (!playManager.paused) playManager.pauseTraining(true, forceStop)
    }

    fun onPlayResume() {
        playManager.paused = false
        playManager.pausedByUser = false
        activity?.runOnUiThread(ApplyPlayTypeRunnable(this, PlayMessageType.NONE))
    }

    /** Silences the resistance sound once the settings have muted it. */
    fun stopPlaying() {
        if (sharedPreferences.getBoolean("play_settings_mute_resistance_sound", false)) soundPlayer?.setVolume(true)
    }

    /** Applies the dark or light background after the "cyroRioDarkMode" preference. */
    fun applyDarkMode() {
        val dark = sharedPreferences.getBoolean("cyroRioDarkMode", false)
        binding.root.setBackgroundColor(if (dark) Color.BLACK else Color.WHITE)
    }

    /** Colour of a slope in percent: from easy (green) to steep (red); descents blue. */
    fun colorForValue(slope: Float): Int = when {
        slope <= -2f -> Color.BLUE
        slope <= 2f -> Color.GREEN
        slope <= 5f -> Color.YELLOW
        slope <= 8f -> Color.rgb(255, 140, 0)
        else -> Color.RED
    }

    companion object {
        const val AUTO_SCROLL_DELAY_MS = 10_000L

        /** Whole-number mean of the samples, 0 when there are none. */
        @JvmStatic
        fun average(values: List<Number>): Int =
            if (values.isEmpty()) 0 else (values.sumOf { it.toDouble() } / values.size).toInt()
    }
}
