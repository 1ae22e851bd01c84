package app.showall.filter

import ui.gesture.GestureEvent

/**
 * Forwards the event's state only when [visibleState] is 0, otherwise reports false.
 */
class VisibilityCallback(
    private val visibleState: Int,
    private val onVisibilityChanged: (Boolean) -> Unit
) : (GestureEvent) -> Unit {
    override fun invoke(event: GestureEvent) {
        // visibleState is fixed at construction. A new callback is needed to react to a different
        // visibility value.
        if (visibleState == 0) {
            onVisibilityChanged(event.isActive)
        } else {
            onVisibilityChanged(false)
        }
    }
}
