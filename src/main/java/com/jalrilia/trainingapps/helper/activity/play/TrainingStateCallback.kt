/*
 * Applies multiplayer socket events to the shared TrainingPlayManager: time syncs set its clock,
 * start and stop toggle the lobby elapsed flag and the audio channel, and start requests advance
 * the lobby state. UI work goes through the main handler.
 */
package com.jalrilia.trainingapps.helper.activity.play

import app.core.TrainingState2
import app.core2.AppUtils
import app.play.callbacks.PlaySnackbarTask
import Sd.SocketCallbacks
import Ce.MultiplayerSocketListener
import java.lang.ref.WeakReference

class TrainingStateCallback(val session: TrainingPlayManager) : MultiplayerSocketListener {

    /**
     * Outside the lobby, a positive server time rebases the clock, so 45000 ms puts
     * resumeStartTime 45 seconds back, and zero or less is ignored. In the lobby the value is kept
     * as it is in signage mode and negated otherwise, so 5000 becomes -5000.
     */
    override fun onTimeSync(serverTimeMs: Int) {
        if (!session.isInLobby()) {
            if (serverTimeMs > 0) {
                session.resumeStartTime = System.currentTimeMillis() - serverTimeMs
                session.elapsedMillis = serverTimeMs
            }
        } else {
            session.elapsedMillis = serverTimeMs * (if (session.signageMode) 1 else -1)
            session.mainHandler.post { session.handleUiEvent(PlayActivityHolder.PlayMessageType.IN_LOBBY) }
        }
    }

    override fun onStart() {
        session.lobbyUsesElapsed = true
        session.mainHandler.postDelayed(session.stopRunnable, 1_000L)
        session.joinAudioChannel(false)
    }

    override fun onStop() {
        // Nothing happens once the activity is finishing.
        if ((session.context as TrainingActivity).isFinishing) {
            return
        }
        session.lobbyUsesElapsed = false
        session.leaveAudioChannel()

        val networkAvailability = AppUtils.isNetworkAvailable(WeakReference(session.context))

        // Without network a snackbar is shown; with network, an open socket that has not finished
        // its handshake sends it again.
        when {
            !networkAvailability -> {
                (session.context as TrainingActivity).runOnUiThread(PlaySnackbarTask(session))
            }

            !session.serviceSocket.socketClosed && !session.serviceSocket.handshakeDone -> {
                session.serviceSocket.emitHandshake()
            }
        }
    }

    override fun onStartRequested() {
        // Only IN_LOBBY advances to READY_TO_START; the effort prompt is shown in every state, on the
        // UI thread (the socket's replies come on its own thread).
        if (session.state == TrainingState2.IN_LOBBY) {
            session.updateState(TrainingState2.READY_TO_START)
        }
        session.mainHandler.post { session.handleUiEvent(PlayActivityHolder.PlayMessageType.EFFORT_TO_START) }
    }

    override fun onReset() {
        SocketCallbacks.Registry.clear()
    }
}
