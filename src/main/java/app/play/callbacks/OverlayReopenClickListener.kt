/*
 * Passes any click straight to the dialog fragment's finishTraining.
 */
package app.play.callbacks

import android.view.View

class OverlayReopenClickListener(private val fragment : TrainingDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.finishTraining()
    }

}
