/*
 * Shared composable item lambdas that forward to the item objects in this package; grid bodies
 * pass their scope through, and the top bar lambda takes none.
 */
package app.showall.filter

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * Built once and shared. The wrapped objects capture nothing.
 */
object ShowAllComposables {
    val placeholderContent: @Composable LazyGridItemScope.() -> Unit = { PlaceholderItemContent(this) }
    val errorContent: @Composable LazyGridItemScope.() -> Unit = { ErrorTextItemContent(this) }
    val progressContent: @Composable LazyGridItemScope.() -> Unit = { ProgressItemContent(this) }
    val topBarContent: @Composable () -> Unit = { TopBarTitleContent() }
}
