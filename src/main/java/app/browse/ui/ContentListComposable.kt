/*
 * Renders the landscape section of the browse screen by passing its constructor values to
 * BrowseComposables.showLandscapeSection. The content state holder and the navigator go in
 * unchanged, along with the landscape items, the country rows, the title and show-more switches,
 * and one click callback for each list.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.jalrilia.training.JalriliaContent
import app.filter.ui.LandscapeOption
import app.filter.ui.CountryOption
import navigation.NavigationController

internal class ContentListComposable(
    private val contentState: MutableState<JalriliaContent>,
    private val navigator: NavigationController,
    private val items: List<LandscapeOption>,
    private val rows: List<CountryOption>,
    private val showTitle: Boolean,
    private val showMore: Boolean,
    private val onItemClick: (LandscapeOption) -> Unit,
    private val onRowClick: (CountryOption) -> Unit,
    private val updateFlags: Int,
    private val defaultFlags: Int
) {
    @Composable
    operator fun invoke() {
        BrowseComposables.showLandscapeSection(
            contentState = contentState,
            navigator = navigator,
            items = items,
            rows = rows,
            showTitle = showTitle,
            showMore = showMore,
            onItemClick = onItemClick,
            onRowClick = onRowClick
        )
    }
}
