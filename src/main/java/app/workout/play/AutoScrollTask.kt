package app.workout.play

import android.widget.Toast
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder

/** Posted when the training needs the user: tells which interaction (the message type) is needed. */
class AutoScrollTask(private val owner: CyroRioFragment, private val type: PlayActivityHolder.PlayMessageType) : Runnable {
    override fun run() {
        owner.context?.let { Toast.makeText(it, type.name, Toast.LENGTH_SHORT).show() }
    }
}
