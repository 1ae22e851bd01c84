package com.jalrilia.trainingapps.helper.activity.play

import app.core.TrainingState2

/**
 * Hears the training as it runs (the play fragments implement it): pause and resume, start and
 * stop, state and timer changes, progress and lobby, the messages that need the user, and the
 * timer ticks.
 */
interface PlayActivityListener {
    fun onTrainingPaused()

    fun onTrainingResumed()

    fun onRunStarted()

    fun onTrainingStopped()

    fun onTrainingStateChanged(state: TrainingState2)

    fun onTimerStateChanged(enabled: Boolean)

    fun refreshUi()

    fun onLobbyJoined()

    fun onProgressChanged(progress: Int)

    fun onInteractionRequired(type: PlayActivityHolder.PlayMessageType)

    fun onStatusChanged(status: Int)

    fun onTimerTick()

    fun startIfReady()

    fun onTrainingFinished()

    // Told by the video player, the pause countdown and the main loop; a play fragment that shows
    // them overrides them.
    fun onPlayerStatusChanged(state: PlayerStatus.State) {}

    fun onBufferingEnd() {}

    fun onCountdownFinished() {}

    fun onPowerDetected(detected: Boolean) {}

    fun onResistanceLevelChanged(level: Int) {}

    // Told by the remote display (RemoteDisplayDelegate2): its settings are sent and it can play,
    // a display connects or goes, it needs the user, and its video has ended.
    fun onPlayReady() {}

    fun setDeviceConnected(connected: Boolean) {}

    fun sendMessage(message: PlayActivityHolder.PlayMessageType) {}

    fun onVideoEnd() {}
}
