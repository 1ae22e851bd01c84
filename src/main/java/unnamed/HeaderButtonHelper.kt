package unnamed

import android.view.View
import android.view.ViewGroup

/** Moves a screen's main button into its header, so that it stays in sight. */
object HeaderButtonHelper {
    fun attachToHeader(button: View, header: ViewGroup) {
        if (button.parent === header) return
        (button.parent as? ViewGroup)?.removeView(button)
        header.addView(button)
    }
}
