/*
 * Applies each frame of a height animator to an ExpandableLayout's container by rewriting its
 * layout height.
 */
package app.ui.anim

import android.animation.ValueAnimator

class HeightUpdateListener(
        private val owner: ExpandableLayout
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast holds because ExpandableLayout builds these animators with ValueAnimator.ofInt.
        val animatedValue = animator.animatedValue as Int
        val container = owner.container
        val layoutParams = container.layoutParams
        layoutParams.height = animatedValue
        // Setting the params back and requesting layout makes the new height take effect on this
        // frame.
        container.layoutParams = layoutParams
        container.requestLayout()
    }
}
