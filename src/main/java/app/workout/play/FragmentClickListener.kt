package app.workout.play

import android.view.View
import androidx.fragment.app.Fragment
import app.play.callbacks.TrainingDialogFragment

class FragmentClickListener(private val fragment: Fragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Type 0 clears adjustTicks and lowers the CyroRioFragment target. Any other type ends
        // training, so the fragment cast must match the type.
        when (type) {
            0 -> {
                val f = fragment as CyroRioFragment
                f.adjustTicks = 0
                f.decreaseTarget()
            }
            else -> {
                val f = fragment as TrainingDialogFragment
                f.endTraining(false, true)
            }
        }
    }
}
