package cyrorio

import android.view.View

class SlopeDownClickListener(private val fragment: CyroRioFragment) : View.OnClickListener {

    // Lowers the target by one step, down to -15 (the mirror of ResistanceUpClickListener), then
    // refreshes the dependent views.
    override fun onClick(v: View) {
        if (fragment.targetSpeed > -15f) {
            fragment.targetSpeed = fragment.targetSpeed - 1
            fragment.updateSlopeProgress()
            fragment.startPeriodChange()
        }
    }
}
