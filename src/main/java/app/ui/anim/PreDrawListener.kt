package app.ui.anim

import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs once, before the container is first drawn: records its full height (measured, since a
 * container that starts collapsed has height 0) as the height to expand to and to restore, then
 * lets the height animations run.
 */
class PreDrawListener(
        private val owner: ExpandableLayout
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val container = owner.container
        container.viewTreeObserver.removeOnPreDrawListener(this)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(container.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        container.measure(widthSpec, heightSpec)
        owner.currentHeight = container.measuredHeight
        owner.collapsedHeight = container.measuredHeight
        owner.animating = true
        return true
    }
}
