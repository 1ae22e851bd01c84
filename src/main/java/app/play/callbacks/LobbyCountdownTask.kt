/*
 * Fills the lobby screen when run. It makes the buffering group visible, writes the first IN_LOBBY
 * message with the remaining time beneath it, and relabels the lobby action button. It then posts
 * a StateVisibilityTask for IN_LOBBY on the holder's activity UI thread. Each view is looked up on
 * the activity and skipped when absent.
 */
package app.play.callbacks

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Shows the lobby group with the lobby message and the remaining time, labels the start button,
 * then posts a [StateVisibilityTask] for [PlayActivityHolder.PlayMessageType.IN_LOBBY].
 */
class LobbyCountdownTask(
    val activity: TrainingActivity,
    val playViewModel: PlayActivityHolder,
    val startTime: Long
) : Runnable {

    override fun run() {
        val groupBuffering = activity.findViewById<Group>(R.id.groupBuffering)
        if (groupBuffering != null) groupBuffering.visibility = View.VISIBLE

        val playMessageL1 = activity.findViewById<TextView>(R.id.playMessageL1)
        if (playMessageL1 != null) {
            // Requires messageResIds to return a non-null list with at least one entry; a null
            // result throws here.
            val resId = playViewModel.messageResIds(PlayActivityHolder.PlayMessageType.IN_LOBBY)!![0]
            val message = activity.getString(resId)
            // startTime is divided by 1000, so it is treated as milliseconds, and its sign is
            // dropped: -125000 gives 125 seconds, shown as "2 : 05".
            val timing = Math.abs(startTime) / 1000

            @SuppressLint("DefaultLocale")
            val time = java.lang.String.format(
                Locale.getDefault(), "%01d : %02d",
                TimeUnit.SECONDS.toMinutes(timing),
                TimeUnit.SECONDS.toSeconds(timing) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(timing))
            )

            @SuppressLint("DefaultLocale")
            val s = java.lang.String.format("%1s\n%2s", message, time)
            playMessageL1.setText(s)
        }

        val message = activity.findViewById<Button>(R.id.actionLobby)
        if (message != null) message.setText(playViewModel.context.getString(R.string.label_start_now))

        val state = PlayActivityHolder.PlayMessageType.IN_LOBBY
        state.toString()
        val owner: TrainingActivity = playViewModel.trainingActivity()
        // The follow-up task runs on the holder's activity rather than the activity field. With
        // IN_LOBBY it keeps the buffering group visible and hides the error and lobby groups.
        owner.runOnUiThread(StateVisibilityTask(owner, state, playViewModel))
    }
}
