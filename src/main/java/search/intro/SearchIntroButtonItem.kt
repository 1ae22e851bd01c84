/*
 * Lets a lazy item invoke it to draw the explore-the-map button, wired to the held click callback.
 */
package search.intro

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class SearchIntroButtonItem(private val onClick: () -> Unit) {

    @Composable
    operator fun LazyItemScope.invoke() {
        ExploreTheMapButton(
            onExploreTheMapClick = onClick,
        )
    }
}
