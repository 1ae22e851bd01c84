package cyrorio

import android.view.View

class ResistanceUpClickListener(private val fragment: CyroRioFragment) : View.OnClickListener {

    // Raises the target by one step, up to 15, then refreshes the dependent views.
    override fun onClick(v: View) {
        // Adds 1 only while below 15, so 14.5 becomes 15.5. At 15 or above, clicks do nothing.
        if (fragment.targetSpeed < 15f) {
            fragment.targetSpeed = fragment.targetSpeed + 1
            fragment.updateSlopeProgress()
            fragment.startPeriodChange()
        }
    }
}
