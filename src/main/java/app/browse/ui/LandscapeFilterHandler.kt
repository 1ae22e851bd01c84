/*
 * Handles a chosen landscape option by opening the scenic content detail under the landscape
 * category, passing the view model's orientation filters for that option in encoded form.
 */
package app.browse.ui

import app.filter.ui.LandscapeOption
import app.filter.ui.encodeFilterMap
import com.jalrilia.ContentType
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

class LandscapeFilterHandler(
    private val contentState: androidx.compose.runtime.MutableState<JalriliaContent>,
    private val sportState: androidx.compose.runtime.MutableState<JalriliaSport>,
    private val navigator: NavigationController,
    private val viewModel: BrowseViewModel,
) : (LandscapeOption) -> Unit {
    override fun invoke(it: LandscapeOption) {
        // Filter keys become their ids with entry order kept, and two keys with the same id
        // collapse to one entry holding the later value.
        openContentDetail(
            contentState = contentState,
            navigator = navigator,
            sportState = sportState,
            category = JalriliaContentCategory.LANDSCAPE,
            contentType = ContentType.SCENIC,
            encodedFilters = encodeFilterMap(viewModel.buildOrientationFilters(it).mapKeys { entry -> entry.key.id } as LinkedHashMap<*, *>),
        )
    }
}
