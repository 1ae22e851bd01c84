/*
 * Runnable chosen by type. Type 0 hides a signage fragment's overlay; any other type calls l() on
 * target.
 */
package app.play.callbacks

import android.view.View
import com.jalrilia.trainingapps.helper.activity.play.SignageTrainingFragment

class HidingTask(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when (type) {
           // The casts throw if target does not match the type given.
           0 ->  (target as SignageTrainingFragment).binding.overlayView.setVisibility(View.INVISIBLE)
           else -> (target as t3.x_2).l()
        }

    }

}
