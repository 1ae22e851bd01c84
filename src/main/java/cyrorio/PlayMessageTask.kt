package cyrorio

import android.view.View
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder

/** Posted when the ride needs the user: shows the message of its type in the status line. */
class PlayMessageTask(private val fragment: CyroRioFragment, private val type: PlayActivityHolder.PlayMessageType) : Runnable {
    override fun run() {
        val resId = fragment.playManager.playUiController.messageResIds(type)?.getOrNull(0)
        fragment.binding.statusText.text = if (resId != null) fragment.getString(resId) else ""
        fragment.binding.statusText.visibility = if (resId != null) View.VISIBLE else View.GONE
    }
}
