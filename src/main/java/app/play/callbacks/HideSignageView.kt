/*
 * Runnable that makes the owner's signage root layout invisible, keeping its space in the layout.
 */
package app.play.callbacks

import android.view.View
import com.jalrilia.trainingapps.helper.activity.play.SignageTrainingFragment

class HideSignageView(private val owner: SignageTrainingFragment) : Runnable {
    override fun run() {
        owner.binding.rootLayout.visibility = View.INVISIBLE
    }
}
