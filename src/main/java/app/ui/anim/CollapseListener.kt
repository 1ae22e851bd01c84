/*
 * Animator listener for collapsing an ExpandableLayout: it locks the toggle while the animation
 * runs and hides the container once it ends.
 */
package app.ui.anim

import android.animation.Animator
import android.view.View

class CollapseListener(
        private val owner: ExpandableLayout
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        owner.toggleView?.isEnabled = false
    }

    override fun onAnimationEnd(animator: Animator) {
        // The container is hidden only at the end, so the shrinking height stays visible during
        // the animation.
        owner.container.visibility = View.GONE
        owner.toggleView?.isEnabled = true
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
