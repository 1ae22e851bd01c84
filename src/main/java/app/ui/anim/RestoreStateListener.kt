/*
 * Animator listener that locks the toggle during an animation and, on end, sets currentHeight back
 * to collapsedHeight.
 */
package app.ui.anim

import android.animation.Animator

class RestoreStateListener(
        private val owner: ExpandableLayout
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        owner.toggleView?.isEnabled = false
    }

    override fun onAnimationEnd(animator: Animator) {
        owner.toggleView?.isEnabled = true
        // collapsedHeight is read at the end, not at construction, so a change made during the
        // animation is used.
        owner.currentHeight = owner.collapsedHeight
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
