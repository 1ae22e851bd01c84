/*
 * Lazy-list item body that renders LoadingScreen followed by EmptyMessage, ignoring its item
 * scope.
 */
package app.showall.filter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import widgets.EmptyMessage

object EmptyItemContent {

    @Composable
    operator fun invoke(p1: LazyItemScope) {
        LoadingScreen()
        EmptyMessage()
    }
}
