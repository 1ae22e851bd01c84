/*
 * Shows or hides the dashboard frame by sliding it: 0 puts it back in place and -1000 pixels moves
 * it up out of view; if the fragment's view is null, nothing happens.
 */
package app.play.callbacks

import android.widget.FrameLayout
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayFragment2

class FragmentTranslateRunnable(
    private val fragment: PlayFragment2,
    private val visible: Boolean
) : Runnable {
    override fun run() {
        val fl = fragment.view?.findViewById<FrameLayout>(R.id.fl_dashboard) ?: return
        fl.translationY = if(visible) 0f else -1000f
    }
}
