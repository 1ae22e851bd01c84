/*
 * Builds the in-play settings panel: it inflates the view binding, then fills each switch from the
 * shared preferences, the player session and the training state, and hides the switches that don't
 * apply. onCreateView must run first, because it sets binding, playerController and isPreview,
 * which onViewCreated reads. The format picker reports its choice through onFormatSelected, which
 * replaces download while initialDownload keeps the constructor value. Click and change handling
 * is passed to separate listener objects that each hold this fragment, and dismissSelf removes the
 * fragment from its activity.
 */
package app.play.listeners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import app.core.BaseApplication
import app.core.DeviceType2
import app.core.TrainingMode
import app.discovery.MultiplayerState
import app.media2.VideoSourceFactory
import app.play.callbacks.BasePlayerFragment
import app.play.callbacks.ResistanceAnnouncer
import preferences.PreferencesHelper
import app.quality.MediaFormat
import app.remotedisplay.Analytics
import app.ui.anim.ButtonStyler
import app.ui.anim.FocusHighlightListener
import app.ui.binding.PlaySettingsBinding
import com.google.android.material.switchmaterial.SwitchMaterial
import com.jalrilia.JalriliaVideoContentObject
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.content.VideoObject
import com.jalrilia.equipment.Equipment2
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import com.jalrilia.trainingapps.helper.activity.play.TrainingPlayManager
import com.jalrilia.training.JalriliaSport
import com.jalrilia.trainingapps.helper.R
import download.DownloadTracker
import equipment.EquipmentManager
import javax.inject.Inject
import videoquality.QualityPicker
import videoquality.QualityPickerCallback

class PlaySettingsFragment(
    session: VideoPlayerFragment?, video: VideoObject,
    var download: MediaFormat?, val playState: TrainingPlayManager,
    val deviceId: String
) : HiltBaseFragment(), QualityPickerCallback {
    /**
     * Kept as BasePlayerFragment; a null session makes the panel a preview, with no session-based
     * resistance state.
     */
    val session: BasePlayerFragment? = session
    val video: JalriliaVideoContentObject = video
    /**
     * Stays null until onCreateView copies playState.chartRenderer into it.
     */
    var playerController: ResistanceAnnouncer? = null
    /**
     * False until onCreateView sets it, so reading it earlier gives the wrong answer for a
     * preview.
     */
    var isPreview = false
    val initialDownload: MediaFormat?


    @Inject
    lateinit var downloadRepository: DownloadTracker

    @Inject
    lateinit var sportSettings: VideoSourceFactory

    /**
     * Set in onCreateView; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: PlaySettingsBinding

    /**
     * Built at construction with this fragment, and attached to the remote display button only
     * when that group is shown.
     */
    val clickListener = RemoteDisplayClickListener(this)

    /**
     * Does nothing when not attached to an activity; commit() schedules the removal rather than
     * running it at once.
     */
    fun dismissSelf() {
        val frg: FragmentActivity? = activity
        if (frg != null) {
            val manager = frg.supportFragmentManager
            if (manager != null) {
                val fmTransactionum = manager.beginTransaction()
                fmTransactionum.remove(this)
                fmTransactionum.commit()
            }
        }
    }

    /**
     * Called back by QualityPicker; only download changes, and initialDownload still holds the
     * value given to the constructor.
     */
    override fun onFormatSelected(download: MediaFormat?) {
        this.download = download
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = PlaySettingsBinding.inflate(inflater, container, false)
        playerController = playState.chartRenderer
        // For example, constructing with session = null gives isPreview = true, which hides the
        // format picker and the ratio switch.
        isPreview = session == null
        val root = binding.root

        // Only JALRILIA_TV gets the focus listeners, the restyled button and the back-key handling.
        // Other device types, or an application context that is not a BaseApplication, skip this
        // block.
        when ((context?.applicationContext as? BaseApplication)?.getBuildConfig()?.flavorType) {
            DeviceType2.JALRILIA_TV -> {
                //on TV the controls get focus highlighting and the button a TV style
                binding.videoRatioZoomSwitch.setOnFocusChangeListener(FocusHighlightListener())
                binding.toggleTalterixSwitch.setOnFocusChangeListener(FocusHighlightListener())
                binding.toggleMuteAllSwitch.setOnFocusChangeListener(FocusHighlightListener())
                binding.toggleMuteMeSwitch.setOnFocusChangeListener(FocusHighlightListener())
                binding.toggleImmersion.setOnFocusChangeListener(FocusHighlightListener())
                binding.toggleSignage.setOnFocusChangeListener(FocusHighlightListener())
                binding.toggleAvatar.setOnFocusChangeListener(FocusHighlightListener())
                root.findViewById<SwitchMaterial>(R.id.toggle_resistance)
                    .setOnFocusChangeListener(FocusHighlightListener())
                root.findViewById<SwitchMaterial>(R.id.silence_resistance)
                    .setOnFocusChangeListener(FocusHighlightListener())
                val button = binding.button
                button.backgroundTintList =
                    ResourcesCompat.getColorStateList(button.resources, 2131099835, null)
                button.setTextColor(ResourcesCompat.getColor(button.resources, 2131101095, null))
                ButtonStyler.style(button)
                // Back-key handling is set on the root only in this TV branch.
                root.setOnKeyListener(BackKeyListener(this))
            }
            else -> {}
        }
        return root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Without a context, every preference-driven step below is skipped, but the listeners
        // after this block are still attached.
        val con = context;
        if (con != null) {
            val prefoo = PreferencesHelper.getPreferences(con)
            val res = binding.root.findViewById<SwitchMaterial>(R.id.silence_resistance)
            // NO_RESISTANCE hides both the signage switch and the silence-resistance switch.
            if (video.jalriliaSport == JalriliaSport.NO_RESISTANCE) {
                binding.toggleSignage.visibility = View.GONE;
                res.visibility = View.GONE
            }
            if (TrainingMode.COACHING == playState.trainingMode) {
                binding.toggleAvatar.visibility = View.GONE
            }
            run {
                val restoggle: SwitchCompat = binding.root.findViewById<SwitchMaterial>(R.id.toggle_resistance)
                // A preview has no session, so the switch starts unchecked.
                val pook = session?.resistanceMuted ?: false
                restoggle.isChecked = pook
            }
            res.isChecked = prefoo.getBoolean("play_settings_mute_resistance_sound", false)

            if (isPreview) {
                binding.labelBinding.incVideoFormat.root.visibility = View.INVISIBLE
                binding.labelBinding.label.visibility = View.INVISIBLE
            } else {
                // The picker object is not kept; its result comes back only through
                // onFormatSelected. It gets the current download and the tracker's request for
                // this video id.
                QualityPicker(
                    requireContext(), binding.labelBinding.incVideoFormat,
                    this, video, download, downloadRepository.getRequest(video.id)
                )
            }
            // Unlike the other switches, the ratio switch defaults to checked when no value is
            // saved.
            val vpref = prefoo.getBoolean("play_settings_video_ratio_key", true)
            binding.videoRatioZoomSwitch.isChecked = vpref
            if (isPreview) {
                binding.videoRatioZoomSwitch.visibility = View.INVISIBLE
            }
            // In signage mode the immersion switch is hidden and its saved value is not loaded.
            if (playState.signageMode) {
                binding.toggleImmersion.visibility = View.GONE
            } else {
                binding.toggleImmersion.isChecked =
                    prefoo.getBoolean("play_settings_mode_immersion", false)
            }
            binding.toggleAvatar.isChecked =
                prefoo.getBoolean("play_settings_avatar_on_screen", true)
            // INTERACTIVE equipment hides the signage switch, but the next step still sets its
            // checked state from preferences.
            if (EquipmentManager.getInstance().primaryEquipment.mode == Equipment2.EquipmentMode.INTERACTIVE) {
                binding.toggleSignage.visibility =
                    View.GONE;
            }
            binding.toggleSignage.isChecked =
                prefoo.getBoolean("play_settings_signage", true)

            // The talterix switch only applies to fixed trainers and is hidden on all other
            // equipment.
            if (EquipmentManager.getInstance().isFixedTrainer()) {
                binding.toggleTalterixSwitch.isChecked =
                    prefoo.getBoolean("hide_talterix", false)
            } else {
                // Hidden, it keeps the saved value, as the save button writes it back.
                binding.toggleTalterixSwitch.isChecked =
                    prefoo.getBoolean("hide_talterix", false)
                binding.toggleTalterixSwitch.visibility = View.GONE;
            }

            //the mute switches are only shown for a multiplayer event with audio
            val hidden = AgoraEngineWrapper
            val ev: MultiplayerEvent? = MultiplayerState.getCurrentEvent()
            // All three must hold: an event with audio but areGhostsDisabled false still hides
            // both switches, and they then keep their layout state.
            if (hidden.areGhostsDisabled && ev != null && ev.isAudioAvailable()) {
                binding.toggleMuteAllSwitch.isChecked = prefoo.getBoolean("mute_all", false)
                binding.toggleMuteMeSwitch.isChecked = prefoo.getBoolean("mute_me", false)
            } else {
                binding.toggleMuteAllSwitch.visibility = View.GONE
                binding.toggleMuteMeSwitch.visibility = View.GONE
            }
            // The remote display group is shown only outside signage mode and when Analytics
            // returns a display; otherwise its layout visibility stays.
            if (!playState.signageMode) {
                if (Analytics.getRemoteDisplay() != null) {
                    binding.remoteDisplayGroup.visibility = View.VISIBLE;
                    binding.remoteDisplayButton.setOnClickListener(clickListener)
                }
            }

            // This checks signageEnabled, not signageMode, and a null chartRenderer skips the
            // call.
            if (playState.signageEnabled && video.jalriliaSport == JalriliaSport.NO_RESISTANCE) {
                val chart = playState.chartRenderer
                chart?.setVolume(true)
            }
        }
        // Listeners are attached after the checked states are loaded, so loading the saved values
        // does not fire them.
        binding.button.setOnClickListener(SettingsSaveClickListener(this))
        binding.toggleTalterixSwitch.setOnCheckedChangeListener(PlayFragmentSwitchListener(this))
        binding.toggleMuteAllSwitch.setOnCheckedChangeListener(MuteCheckedListener(this))
        binding.toggleMuteMeSwitch.setOnCheckedChangeListener(LocalAudioMuteListener(this))
        binding.toggleImmersion.setOnCheckedChangeListener(PlayFragmentCheckedListener(this))
        // The resistance switch gets the first focus, where the TV focus listener applies.
        binding.root.findViewById<SwitchMaterial>(R.id.toggle_resistance).requestFocus();
    }

    init {
        // The val must be assigned here, before any callback can change download.
        initialDownload = download
    }
}
