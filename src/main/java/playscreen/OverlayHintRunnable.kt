package playscreen

import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity

/** Shows the current play message again over the play screen (on TV it takes the focus). */
class OverlayHintRunnable(val holder: PlayActivityHolder, val activity: TrainingActivity, val hasTv: Boolean) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        holder.showMessage(holder.messageType, hasTv)
    }
}
