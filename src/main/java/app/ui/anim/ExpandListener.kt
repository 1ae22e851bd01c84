/*
 * Animator listener for expanding an ExpandableLayout: it shows the container and locks the toggle
 * until the animation ends.
 */
package app.ui.anim

import android.animation.Animator
import android.view.View

class ExpandListener(
        private val owner: ExpandableLayout
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        // Visibility is set at the start, so the growing height is drawn from the first frame.
        owner.container.visibility = View.VISIBLE
        owner.toggleView?.isEnabled = false
    }

    override fun onAnimationEnd(animator: Animator) {
        owner.toggleView?.isEnabled = true
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
