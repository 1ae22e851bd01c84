/*
 * Click handler that zeroes adjustTicks on the CyroRioFragment, then calls its increaseTarget.
 */
package app.workout.play

import android.view.View

class ResetOnClickListener(private val owner: CyroRioFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.adjustTicks = 0
        owner.increaseTarget()
    }
}
