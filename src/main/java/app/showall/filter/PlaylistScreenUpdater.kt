package app.showall.filter

import events.FilterEvent
import Y.F0_2
import Y.l_2

class PlaylistScreenUpdater(
    val items: List<Any>,
    val firstIndex: Int,
    val lastIndex: Int,
    val onVisibilityChanged: (Boolean) -> Unit,
    val onAction: (FilterEvent) -> Unit,
    val changedFlags: Int,
) : (l_2, Int) -> Unit {

    /**
     * The changed argument goes unused, so flags come only from the stored changedFlags.
     */
    override fun invoke(composer: l_2, changed: Int) {
        // Re-runs the content with the stored flags updated for recomposition.
        val flags = F0_2.a(changedFlags or 1)
        val onVisibilityChanged = this.onVisibilityChanged
        val onAction = this.onAction
        // Renders with the composer given to this call, not a stored one.
        FilterPanel.render(items, firstIndex, lastIndex, onVisibilityChanged, onAction, composer, flags)
    }
}
