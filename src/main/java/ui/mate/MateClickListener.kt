package ui.mate

import android.view.View
import app.core2.Activity2

/**
 * Passes a click on a mate row to the adapter's listener.
 */
class MateClickListener(
    private val adapter: MateAdapter,
    private val position: Int,
    private val mate: Activity2
) : View.OnClickListener {
    /**
     * Does nothing while no listener is set. The position and mate are the ones captured when this
     * row was last rebound.
     */
    override fun onClick(v: View) {
        adapter.onMateClickListener?.onItemClick(position, mate)
    }
}
