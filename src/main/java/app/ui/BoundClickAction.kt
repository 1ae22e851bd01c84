/*
 * Adapts onSelect into an index callback that ignores the index and always passes item.
 */
package app.ui

import app.filter.ui.LandscapeOption

class BoundClickAction(
    @JvmField val onSelect: (LandscapeOption) -> Unit,
    @JvmField val item: LandscapeOption
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        onSelect(item)
    }
}
