/*
 * Animator listener that locks the toggle during an animation. On end it records the given value
 * as the layout's currentHeight.
 */
package app.ui.anim

import android.animation.Animator

class PendingStateListener(
        private val owner: ExpandableLayout,
        private val targetState: Int
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        owner.toggleView?.isEnabled = false
    }

    override fun onAnimationEnd(animator: Animator) {
        owner.toggleView?.isEnabled = true
        // currentHeight changes only on a normal end. A cancelled animation leaves it and the
        // toggle's enabled state as they were.
        owner.currentHeight = targetState
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
