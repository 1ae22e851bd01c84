package com.jalrilia.trainingapps.helper.activity.play

import app.core.TrainingState2

/**
 * Once a second while the training runs, lets the play manager pause or resume it from the
 * equipment's readings (checkPauseState); a pause the user made holds until the user resumes.
 */
class PlayWatchdogTask(private val playManager: TrainingPlayManager) : Runnable {
    override fun run() {
        if (playManager.state == TrainingState2.FINISH) return
        if (!playManager.pausedByUser) playManager.checkPauseState()
        playManager.mainHandler.postDelayed(this, 1000L)
    }
}
