/*
 * Makes the training button visible, animates it only when showButton is true, gives it focus and
 * attaches a DismissClickListener. A missing button makes findViewById return null and this throw.
 */
package app.play.callbacks

import android.view.View
import android.widget.Button
import app.ui.anim.ButtonStyler
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder

class ShowButtonRunnable(
    private val owner: PlayActivityHolder,
    private val showButton: Boolean,
) : Runnable {

    override fun run() {
        val button = owner.containerView.findViewById<Button>(R.id.training_button)
        button.visibility = View.VISIBLE
        if (showButton)
            ButtonStyler.animate(button)
        button.requestFocus()
        // Each run sets a new listener, replacing the previous one.
        button.setOnClickListener(DismissClickListener(owner, button))
    }
}
