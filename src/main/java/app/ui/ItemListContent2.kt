/*
 * Packages a landscape option list, its selection callback and an enabled flag into a composable
 * function object that draws LandscapeList when invoked.
 */
package app.ui

import androidx.compose.runtime.Composable
import app.filter.ui.LandscapeOption

/**
 * Redraws the landscape option list with the captured arguments.
 */
class ItemListContent2(
    private val items: List<LandscapeOption>,
    private val onItemSelect: (LandscapeOption) -> Unit,
    private val enabled: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Passes the captured fields through unchanged.
        LandscapeList(
            options = items,
            onOptionSelect = onItemSelect,
            enabled = enabled
        )
    }
}
