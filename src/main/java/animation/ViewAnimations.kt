/*
 * Fade helpers for a View. fadeOut and fadeIn run the view's own property animator toward alpha 0
 * or 1 and attach a listener that changes visibility. animateAlphaOnUiThread builds a separate
 * ObjectAnimator and posts its setup and start to the given Activity's UI thread.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.View

object ViewAnimations {

    fun fadeOut(view: View, duration: Long, goAway: Boolean) {
        val listener = object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // The view turns GONE only after the fade ends, so it keeps its layout space while
                // it fades.
                if (goAway) view.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        }

        // The animator starts on its own on the next frame. setListener replaces any listener left
        // by an earlier fadeIn or fadeOut on the same view.
        view.animate()
                .setListener(listener)
                .alpha(0f)
                .setDuration(duration)
    }

    fun animateAlphaOnUiThread(target: View, millSecs: Long, delay: Int, activity: Context, toValue: Float) {
        val anim = ObjectAnimator.ofFloat(target, View.ALPHA, toValue)
        (activity as Activity).runOnUiThread {
            anim.startDelay = delay.toLong()
            anim.duration = millSecs
            anim.start()
        }
    }

    /**
     * By default visibility is left as it is, so a hidden view stays hidden while its alpha rises.
     */
    fun fadeIn(view: View, duration: Long, applyVisibility: Boolean = false) {
        view.animate()
                .setListener(VisibilityListener(view, applyVisibility))
                .alpha(1f)
                .setDuration(duration)
    }
}
