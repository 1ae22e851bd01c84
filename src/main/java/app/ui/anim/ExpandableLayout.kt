/*
 * Holds the shared state for an animated show and hide of a container view. The separate listener
 * classes read and write its toggle view, container and height fields. createHeightAnimator drives
 * the height through HeightUpdateListener.
 */
package app.ui.anim

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class ExpandableLayout(
        toggleView: TextView?,
        container: ConstraintLayout,
        val startCollapsed: Boolean
) {
    var animating = false
    var currentHeight = 0
    var collapsedHeight = 0
    /**
     * Nullable, so layouts without a toggle also work. Every listener disables and enables it
     * through a safe call.
     */
    val toggleView: View? = toggleView
    val container: View = container

    init {
        // The container starts visible. When startCollapsed is set, it is hidden by a zero height
        // rather than by visibility.
        container.visibility = View.VISIBLE
        container.viewTreeObserver.addOnPreDrawListener(
                PreDrawListener(this)
        )

        if (startCollapsed) {
            container.layoutParams.height = 0
            container.requestLayout()
        }
    }

    /**
     * Returns an animator that has not been started. The caller adds the expand, collapse or state
     * listeners and starts it. Each frame writes the value to the container height, so ofInt(0,
     * 300) grows it from 0 to 300 pixels.
     */
    fun createHeightAnimator(
            heightFrom: Int,
            heightTo: Int
    ): ValueAnimator {
        val animator = ValueAnimator.ofInt(heightFrom, heightTo)
        animator.addUpdateListener(HeightUpdateListener(this))
        return animator
    }
}
