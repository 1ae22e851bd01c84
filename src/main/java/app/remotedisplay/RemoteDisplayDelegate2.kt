/*
 * Drives a remote display for video playback and passes its events to the play screen. context,
 * settingsRepository and remoteDisplayManager are lateinit, so they must be set before any call
 * that uses them. startRemoteDisplay loads the current video and keeps it in currentVideo. The
 * display then calls onVideoReady, which sends the saved chart, rank, map, main-value and sound
 * settings before telling playbackListener it can start. The connect, disconnect, interaction and
 * end events go to playbackListener when one is set. stopRemoteDisplay and onDestroy release
 * currentVideo by its hash and clear it.
 */
package app.remotedisplay

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.core.TrainingMode
import app.bluetooth.discovery.KevkettBike
import app.bluetooth.discovery.KevkettElliptical
import app.equipment.BikeTrainer2
import app.equipment.EllipticalTrainer
import app.equipment.RowingMachine
import logging.AppLogger
import app.resources.SettingsRepository
import remotedisplay.RemoteDisplayDelegate
import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import com.jalrilia.content.VideoObject
import com.jalrilia.equipment.Equipment2
import com.jalrilia.remotedisplay.model.json.CommandResponse
import com.jalrilia.remotedisplay.model.json.VideoLoad
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import app.quality.MediaFormat
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.TrainingListener
import equipment.EquipmentManager
import prefkeys.PreferenceKeys

/**
 * Delegate that sends playback commands to the remote display and forwards
 * its events to the play screen.
 */
class RemoteDisplayDelegate2 : RemoteDisplayDelegate, DefaultLifecycleObserver {
    /**
     * Reading any of these before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var remoteDisplayManager: Analytics
    lateinit var context: Context
    lateinit var settingsRepository: SettingsRepository

    var playbackListener: TrainingListener? = null
    /**
     * Set by startRemoteDisplay and cleared on stop or destroy. A disconnect is passed on only
     * while it is non-null.
     */
    var currentVideo: VideoObject? = null

    override fun isAvailable() = remoteDisplayManager.available
    override fun isConnected() = remoteDisplayManager.connected

    /**
     * Whether the video can be shown on the remote display for this training mode.
     */
    override fun canShowVideo(trainingMode: TrainingMode, speedMode: Boolean): Boolean =
        trainingMode != TrainingMode.COACHING && !speedMode

    /**
     * sounds
     */
    override fun mute() = sendCommand(Analytics.Command.SOUND, Analytics.Value.MUTE)
    /**
     * Like mute, this sends the SOUND command through sendCommand.
     */
    override fun unmute() = sendCommand(Analytics.Command.SOUND, Analytics.Value.UNMUTE)

    /**
     * Loads the played video on the display, in the quality the player reads; the display answers
     * "video_loaded" (onVideoReady). Fields the video does not hold keep their defaults.
     */
    override fun startRemoteDisplay() {
        val video = AgoraEngineWrapper.currentVideo
        // The stored resolution key picks the URL; without a stored value, MediaFormat.DEFAULT is
        // used.
        val quality = MediaFormat.fromKey(settingsRepository.getString(PreferenceKeys.resolutionKey, MediaFormat.DEFAULT.key)).toVideoQuality()
        currentVideo = video
        remoteDisplayManager.loadVideo(context, VideoLoad(video.hashId, video.urls[quality], video.duration, video.distance,
            video.polyline, AgoraEngineWrapper.sections.toTypedArray(), AgoraEngineWrapper.playMode.name, 0, null, null,
            false, null, video.soundAvailable))
    }

    /** Releases the loaded video by its hash, as onDestroy does. */
    override fun stopRemoteDisplay() {
        // With no loaded video, nothing is released.
        currentVideo?.let { remoteDisplayManager.releaseVideo(context, it.hashId) }
        currentVideo = null
    }

    /**
     * Lifecycle listeners
     */
    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        currentVideo?.let {
            // This release goes through Analytics directly, not through remoteDisplayManager as
            // stopRemoteDisplay does.
            Analytics.releaseVideo(context = context, hash = it.hashId)
        }

        currentVideo = null
    }

    /**
     * Sends a command to the remote display with the specified value.
     *
     * @param command the command to send to the display.
     * @param value the value for the command.
     */
    override fun sendCommand(command: Analytics.Command, value: Analytics.Value) {
        // command.format is a format string that takes value.text, so each command is sent as one
        // text message.
        remoteDisplayManager.sendToDisplay(context, command.format.format(value.text))
    }

    /**
     * Triggered when video prepared - can start playing
     */
    override fun onVideoReady() {
        AppLogger.logger.setTag(TAG)
        AppLogger.logger.info("Video ready")

//    setting the command state from preferences (resume from previous choices)
        sendCommand(
            Analytics.Command.CHART,
            settingsRepository.getString(
                Analytics.Command.CHART.key,
                Analytics.Command.CHART.defaultValue.text
            )?.let {
                // A stored string becomes an Analytics.Value by name. If getString returns null,
                // DISABLE is used.
                Analytics.Value.valueOf(it)
            } ?: Analytics.Value.DISABLE
        )

        // Ghosts are on unless the preference is false, and only then is the saved rank choice
        // sent.
        if (settingsRepository.preferences.getBoolean("enableGhosts", true)) {
            sendCommand(
                Analytics.Command.RANK,
                settingsRepository.getString(
                    Analytics.Command.RANK.key,
                    Analytics.Command.RANK.defaultValue.text
                )?.let {
                    Analytics.Value.valueOf(it)
                } ?: Analytics.Value.DISABLE
            )
        } else {
            sendCommand(Analytics.Command.RANK, Analytics.Value.DISABLE)
        }

        sendCommand(
            Analytics.Command.MAP,
            settingsRepository.getString(
                Analytics.Command.MAP.key,
                Analytics.Command.MAP.defaultValue.text
            )?.let {
                Analytics.Value.valueOf(it)
            } ?: Analytics.Value.DISABLE
        )

        // When main_metric_display is true, SPEED is shown; when it is false or unset, POWER is
        // shown.
        sendCommand(
            Analytics.Command.MAIN_VALUE,
            if (settingsRepository.preferences.getBoolean("main_metric_display", false)) Analytics.Value.SPEED else Analytics.Value.POWER,
        )

        // The video starts muted only if the user chose to mute it earlier.
        sendCommand(
            Analytics.Command.SOUND, if (settingsRepository.preferences.getBoolean(
                    PreferenceKeys.USER_CHOICE_MUTE_VIDEO, false
                )
            ) Analytics.Value.MUTE else Analytics.Value.UNMUTE
        )

        // This is signalled only after every setting command has been sent.
        playbackListener?.onReadyToStart()
    }

    override fun onDeviceConnected(deviceConnected: JalriliaRemoteDevice) {
        AppLogger.logger.setTag(TAG)
        AppLogger.logger.logFormatted("Device connected : %s", deviceConnected.toString())
        playbackListener?.onConnectionChanged(true)
    }

    override fun onDeviceDissociate(deviceDissociate: JalriliaRemoteDevice, deviceId: String) {
        AppLogger.logger.setTag(TAG)
        AppLogger.logger.logFormatted("Device dissociate : %s", deviceDissociate.toString())
        // The dissociation is passed to the manager with the given deviceId, not with the device
        // object.
        remoteDisplayManager.dissociateDevice(context, deviceId)
    }

    override fun onDeviceDisconnected(deviceDisconnected: JalriliaRemoteDevice) {
        AppLogger.logger.setTag(TAG)
        AppLogger.logger
            .logFormatted("Device disconnected : %s", deviceDisconnected.toString())

        if (currentVideo != null) {
            playbackListener?.onConnectionChanged(false)
        }
    }

    override fun onNeedInteract() {
        AppLogger.logger.setTag(TAG)
        AppLogger.logger.info("Video onNeedInteract")
        // Tells the play screen that the display needs user interaction.
        playbackListener?.onPlayStatusChanged(PlayActivityHolder.PlayMessageType.NEED_INTERACT)
    }

    override fun onVideoPrepared() {
    }

    override fun onVideoEndReached() {
        AppLogger.logger.setTag(TAG)
        AppLogger.logger.info("Video onVideoEndReached")
        // The end of the video is passed to the listener, if one is set.
        playbackListener?.onVideoEnd()
    }

    override fun onIdle() {
    }

    override fun onCommandResponse(response: CommandResponse) {
    }

    override fun onMessage(message: String) {
    }

    companion object {
        private const val TAG = "RemoteDisplayDelegate"

        /**
         * True for the five listed trainer types, or for any equipment when EquipmentManager
         * reports that it can control slope.
         */
        fun isSupportedEquipment(equipment: Equipment2): Boolean {
            val isWhiteListed =
                equipment is EllipticalTrainer || equipment is BikeTrainer2 || equipment is RowingMachine || equipment is KevkettBike || equipment is KevkettElliptical
            // True when the equipment is one of the listed types or the manager can control
            // slope.
            return isWhiteListed || EquipmentManager.getInstance().canControlSlope()
        }
    }
}
