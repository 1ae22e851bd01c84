package app.play.callbacks

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity

/**
 * Updates the visibility of the groupBuffering, groupError and groupLobby groups
 * based on [state] and stores the state. If the buffering view is missing or not visible,
 * it is made visible and the stored state is reset to NONE.
 */
class StateVisibilityTask(
    val activity: TrainingActivity,
    val state: PlayActivityHolder.PlayMessageType,
    val viewModel: PlayActivityHolder
) : Runnable {

    override fun run() {
        val groupBufferingRef = activity.findViewById<Group>(R.id.groupBuffering)
        if (groupBufferingRef != null) {
            // IN_LOBBY shows the buffering group, BUFFERING shows the lobby group, and every other
            // state shows the error group.
            groupBufferingRef.visibility = if (state === PlayActivityHolder.PlayMessageType.IN_LOBBY) View.VISIBLE else View.GONE
        }
        val groupErrorRef = activity.findViewById<Group>(R.id.groupError)
        if (groupErrorRef != null) {
            groupErrorRef.visibility = if (state !== PlayActivityHolder.PlayMessageType.BUFFERING && state !== PlayActivityHolder.PlayMessageType.IN_LOBBY) View.VISIBLE else View.GONE
        }
        val groupLobbyRef = activity.findViewById<Group>(R.id.groupLobby)
        if (groupLobbyRef != null) {
            groupLobbyRef.visibility = if (state === PlayActivityHolder.PlayMessageType.BUFFERING) View.VISIBLE else View.GONE
        }
        // The stored state may be overwritten with NONE just below.
        viewModel.messageType = state
        val buffering = viewModel.trainingActivity().findViewById<ConstraintLayout>(R.id.buffering_view)
        // 0 equals View.VISIBLE. A missing view gives null, which also passes this test, so a
        // missing buffering view still resets the state to NONE.
        if (buffering?.getVisibility() != 0) {
            val buffering2 = viewModel.trainingActivity().findViewById<ConstraintLayout>(R.id.buffering_view)
            if (buffering2 != null) {
                buffering2.visibility = View.VISIBLE
            }
            viewModel.messageType = PlayActivityHolder.PlayMessageType.NONE
        }
    }
}
