/*
 * Grid item body that renders LoadingScreen with default arguments, ignoring its scope.
 */
package app.showall.filter

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

object ProgressItemContent {

    @Composable
    operator fun invoke(p1: LazyGridItemScope) {
        LoadingScreen()
    }
}
