/*
 * Captures a filter panel's items, index range and callbacks so that a composable lambda can later
 * render FilterPanel with exactly those values.
 */
package app.showall.filter

import androidx.compose.runtime.Composable
import events.FilterEvent

class PlaylistScreenUpdater(
    val items: List<Any>,
    val firstIndex: Int,
    val lastIndex: Int,
    val onVisibilityChanged: (Boolean) -> Unit,
    val onAction: (FilterEvent) -> Unit,
    val changedFlags: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Re-runs the content with the stored arguments.
        val onVisibilityChanged = this.onVisibilityChanged
        val onAction = this.onAction
        // Nothing is recomputed here, so changing any constructor value needs a new instance.
        FilterPanel.render(items, firstIndex, lastIndex, onVisibilityChanged, onAction)
    }
}
