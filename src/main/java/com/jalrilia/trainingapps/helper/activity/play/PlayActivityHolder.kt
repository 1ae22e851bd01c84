package com.jalrilia.trainingapps.helper.activity.play

import android.content.Context
import android.view.View
import android.widget.TextView
import app.play.callbacks.StateVisibilityTask
import com.jalrilia.trainingapps.helper.R
import popup.ConfirmPopup

/**
 * The play screen's message state for one training: which message the screen shows (buffering,
 * lobby, effort to start, ...), the strings of each message, and the start confirmation popup.
 */
class PlayActivityHolder(val context: Context) {

    enum class PlayMessageType {
        NONE,
        BUFFERING,
        EFFORT_TO_START,
        EFFORT_TO_RESUME,
        EQUIPMENT_DISCONNECTED,
        NEED_INTERACT,
        IN_LOBBY
    }

    var messageType: PlayMessageType = PlayMessageType.NONE
    var confirmPopup: ConfirmPopup? = null

    val containerView: View
        get() = trainingActivity().window.decorView

    fun trainingActivity(): TrainingActivity = context as TrainingActivity

    fun activity(): TrainingActivity = trainingActivity()

    /** The message's string ids, the first one its text; none for NONE. */
    fun messageResIds(type: PlayMessageType): IntArray? = when (type) {
        PlayMessageType.NONE -> null
        PlayMessageType.BUFFERING -> intArrayOf(R.string.play_message_buffering)
        PlayMessageType.EFFORT_TO_START -> intArrayOf(R.string.play_message_effort_to_start)
        PlayMessageType.EFFORT_TO_RESUME -> intArrayOf(R.string.play_message_effort_to_resume)
        PlayMessageType.EQUIPMENT_DISCONNECTED -> intArrayOf(R.string.play_message_equipment_disconnected)
        PlayMessageType.NEED_INTERACT -> intArrayOf(R.string.play_message_need_interact)
        PlayMessageType.IN_LOBBY -> intArrayOf(R.string.play_message_in_lobby)
    }

    /** Shows the message's text (in the message group's view) and its group of views; on TV the message takes the focus. */
    fun showMessage(type: PlayMessageType, hasTv: Boolean) {
        val activity = trainingActivity()
        activity.runOnUiThread {
            val text = activity.findViewById<TextView>(R.id.effortText)
            val resIds = messageResIds(type)
            if (text != null && resIds != null) {
                text.setText(resIds[0])
                if (hasTv) text.requestFocus()
            }
        }
        activity.runOnUiThread(StateVisibilityTask(activity, type, this))
    }

    /** Clears the message shown: the message view is hidden (showing a message makes it visible again). */
    fun reset() {
        messageType = PlayMessageType.NONE
        val activity = trainingActivity()
        activity.runOnUiThread { activity.findViewById<View>(R.id.buffering_view)?.visibility = View.GONE }
    }

    fun hide() = reset()

    /** Shows the current message again. */
    fun refresh() {
        showMessage(messageType, false)
    }

    /** Clears the message and resumes the training; fromUser tells a user's start from an automatic one. */
    fun requestStart(playManager: TrainingPlayManager, fromUser: Boolean) {
        confirmPopup?.dismiss()
        confirmPopup = null
        messageType = PlayMessageType.NONE
        playManager.resumeTraining(fromUser)
    }
}
