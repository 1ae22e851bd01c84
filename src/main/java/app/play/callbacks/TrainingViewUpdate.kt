/*
 * Runnable that updates the training screen for one message stage. It shows the training group,
 * clears the page-two title and description, sets the title and status image from the holder's
 * message resources, and, if resetFocus is set, clears animation and focus on the play and
 * map-type buttons. Views missing from the layout are skipped. It ends by handing a
 * StateVisibilityTask for the same stage to the training activity's UI thread.
 */
package app.play.callbacks

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity

class TrainingViewUpdate(val activity: TrainingActivity, val manager: PlayActivityHolder,
                         val stage: PlayActivityHolder.PlayMessageType,
                         val resetFocus: Boolean) : Runnable {
    override fun run() {
        // get ui
        val training = activity.findViewById<Group>(R.id.training)
        training?.visibility = View.VISIBLE

        val playTitle = activity.findViewById<TextView>(R.id.text_title_page2)
        // The page-two title and description are cleared on every run; the new title goes to the
        // separate text_title view.
        playTitle?.text = null

        val playDescription = activity.findViewById<TextView>(R.id.text_description_page2)
        playDescription?.text = null

        // messageResIds may be null or short. Index 0 is the title string and index 1 the
        // status drawable; a missing entry leaves its view unchanged.
        val playTitleId = manager.messageResIds(stage)?.getOrNull(0)
        if (playTitleId != null) {
            val textTitle = activity.findViewById<TextView>(R.id.text_title)
            textTitle?.text = activity.getString(playTitleId)
        }

        val playStatusId = manager.messageResIds(stage)?.getOrNull(1)
        if (playStatusId != null) {
            val imageStatus = activity.findViewById<ImageView>(R.id.image_description_page2)
            imageStatus?.setImageDrawable(activity.resources.getDrawable(playStatusId, null))
        }

        if (resetFocus) {
            val startBtn = activity.findViewById<Button>(R.id.button_play)
            if (startBtn != null) {
                startBtn.clearAnimation()
                startBtn.clearFocus()
            }

            val stopBtn = activity.findViewById<Button>(R.id.button_map_type)
            if (stopBtn != null) {
                stopBtn.clearAnimation()
                val cameraBtn = stopBtn.findViewById<Button>(R.id.button_map_type)
                if (cameraBtn != null) {
                    stopBtn.nextFocusUpId = cameraBtn.id
                }
            }
        }

        stage.toString()
        val trainingActivity = manager.trainingActivity()
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise, so the visibility update follows the view changes above.
        trainingActivity.runOnUiThread(StateVisibilityTask(trainingActivity, stage, manager))
    }
}
