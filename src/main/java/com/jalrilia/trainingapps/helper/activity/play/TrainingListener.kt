package com.jalrilia.trainingapps.helper.activity.play

import app.core.TrainingState2
import app.play.callbacks.BasePlayerFragment
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder.PlayMessageType

/**
 * Hears the video training as it runs (PlayFragment implements it): the session's start, pause,
 * resume and end, its data and resistance updates, the player's status and buffering, the map's
 * trajectory and the play controls. It also hears its video player (PlaybackListener).
 */
interface TrainingListener : BasePlayerFragment.PlaybackListener {
    fun onReadyToStart()

    fun onVideoEnd()

    fun onMultiplayerStateChanged(state: TrainingState2)

    fun onConnectionChanged(connected: Boolean)

    fun onTrajectoryReady()

    fun onPlayStatusChanged(state: PlayMessageType)

    fun onDataUpdate()

    fun onResistanceChange(resistance: Int)

    fun onTrainingResume()

    fun onTrainingPause()

    fun onActivityUpdate(active: Boolean)

    fun onBufferingProgress(progress: Int)

    fun onTrainingStart()

    fun onControlsExpanded(expanded: Boolean)

    fun initPlayer()

    fun refreshResistance()

    fun hideAvatar() {}

    fun updateElapsedTime() {}

    fun openQualitySettings() {}

    fun onTrainingEnded(isEnd: Boolean) {}

    /** The player reports the video's end as its playback stopping. */
    override fun onPlaybackStopped() = onVideoEnd()
}
