/*
 * Turns a chosen landscape option into orientation filters from the view model, encodes them and
 * opens the LANDSCAPE content detail with the SCENIC content type, passing the shared content and
 * sport state along.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.ContentType
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import app.filter.ui.encodeFilterMap
import app.filter.ui.LandscapeOption
import navigation.NavigationController

/**
 * Handles the selection of a landscape filter for scenic content.
 */
class LandscapeFilterLambda(
    private val filterMap: MutableState<JalriliaContent>,
    private val sport: MutableState<JalriliaSport>,
    private val navigationController: NavigationController,
    private val viewModel: BrowseViewModel
) : (LandscapeOption) -> Unit {
    override fun invoke(filter: LandscapeOption) {
        val category = JalriliaContentCategory.LANDSCAPE
        val contentType = ContentType.SCENIC
        // This local shadows the filterMap property, which is why openContentDetail below receives
        // this.filterMap to reach the shared content state.
        val filterMap = viewModel.buildOrientationFilters(filter)
        // Key the filter values by filter id before encoding them
        val value = filterMap.entries.associate { (k, v) -> k.id to v }
        // associate keeps the source entry order, and if two keys share an id the later value
        // wins, so ids a, a with values 1, 2 leave {a=2}.
        val sanitized = encodeFilterMap(value as LinkedHashMap<*, *>)
        openContentDetail(
            this.filterMap,
            navigationController,
            sport,
            category,
            contentType = contentType,
            encodedFilters = sanitized
        )
    }
}
