/*
 * Animator listener that makes the view VISIBLE when the animation starts, if its flag is set, so
 * that a fade-in becomes visible. Its other callbacks do nothing.
 */
package animation

import android.animation.Animator
import android.view.View

class VisibilityListener(private val view: View,
                         private val visible: Boolean) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {
        if (visible) view.visibility = View.VISIBLE
    }

}
