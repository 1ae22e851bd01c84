/*
 * Grid item body that renders a single PlaceholderCard and ignores its item scope.
 */
package app.showall.filter

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.ui.PlaceholderCard

object PlaceholderItemContent {

    @Composable
    operator fun invoke(p1: LazyGridItemScope) {
        PlaceholderCard()
    }
}
