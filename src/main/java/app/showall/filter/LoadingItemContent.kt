/*
 * Lazy-list item body that shows a loading indicator centred in a full-width box; both the box and
 * LoadingScreen take the whole row width.
 */
package app.showall.filter

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object LoadingItemContent {

    @Composable
    operator fun invoke(p1: LazyItemScope) {
        Box(Modifier.fillMaxWidth(1.0f), Alignment.Center, content = {
            LoadingScreen(Modifier.fillMaxWidth(1.0f))
        })
    }
}
