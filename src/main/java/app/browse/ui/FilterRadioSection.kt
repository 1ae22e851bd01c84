package app.browse.ui

import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.filter.FilterRadioBox
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import navigation.NavigationController
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * List item showing the availability filter for the current content.
 */
internal fun FilterRadioSection(
    contentState: MutableState<JalriliaContent>,
    browseModel: BrowseViewModel,
    radioState: State<FilterRadioBox>,
    navigator: NavigationController,
    sportState: MutableState<JalriliaSport>
): @Composable TvLazyListItemScope.() -> Unit {
    return {
        // Reading the state inside the composable makes this section recompose when the radio box
        // changes.
        val radio = radioState.value
        // A new handler is built on each composition and captures the same states and navigator.
        val handler = createFilterOptionHandler(contentState, navigator, sportState, browseModel)
        showFilterAvailability(
            isUserAuthorized = true,
            contentState = contentState,
            radio = radio,
            browseModel = browseModel,
            onFilterClick = handler,
        )
    }
}
