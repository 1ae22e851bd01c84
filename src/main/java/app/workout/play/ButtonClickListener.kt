package app.workout.play

import android.view.View

/** The stop button (type 0): the user ends the training. */
class ButtonClickListener(private val owner: CyroRioFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (type == 0) owner.exitTraining()
    }
}
