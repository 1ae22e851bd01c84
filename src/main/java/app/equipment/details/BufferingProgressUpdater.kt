/*
 * Runnable that shows a buffering percentage in the fragment's buffering label, but only when the
 * fragment is hosted by a TrainingActivity and its view contains that label.
 */
package app.equipment.details

import android.view.View
import android.widget.TextView
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.fragment.PlayFragment
import logging.Logger

class BufferingProgressUpdater(
    private val fragment: PlayFragment,
    private val progress: Int
) : Runnable {

    override fun run() {
        Logger.Forest.info("In buffering condition")

        if (fragment.activity is TrainingActivity) {
            fragment.view?.findViewById<TextView>(R.id.buffering)?.let { txt ->
                txt.text = "$progress%"
                // Progress is not clamped, so 42 reads "42%". This class only ever makes the label
                // visible and never hides it.
                if (txt.visibility != View.VISIBLE) {
                    txt.visibility = View.VISIBLE
                }
            }
        }
    }
}
