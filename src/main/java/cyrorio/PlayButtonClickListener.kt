package cyrorio

import android.view.View

/** The play button: clears the message and starts (or resumes) the ride as the user's start. */
class PlayButtonClickListener(private val fragment: CyroRioFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.playManager.playUiController.requestStart(fragment.playManager, true)
    }
}
