/*
 * Runnable that hides the signage fragment's overlay view, keeping its layout space, whenever it
 * runs.
 */
package app.play.callbacks

import android.view.View
import com.jalrilia.trainingapps.helper.activity.play.SignageTrainingFragment

class BindingHideTask(val signageTrainingFragment: SignageTrainingFragment) : Runnable {
    override fun run() {
        signageTrainingFragment.binding.overlayView.visibility = View.INVISIBLE
    }

}
