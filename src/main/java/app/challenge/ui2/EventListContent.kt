package app.challenge.ui2

import androidx.compose.runtime.Composable
import app.ui.HorizontalInfiniteListMobile
import com.jalrilia.challenge.shared.MultiplayerEventUiState
import navigation.NavigationController

/**
 * Renders the events as a horizontal list; each card is a MultiplayerEventListItem built from
 * this same list.
 */
internal class EventListContent(private val navigator: NavigationController) {

    @Composable
    operator fun invoke(list: List<MultiplayerEventUiState>) {
        HorizontalInfiniteListMobile(
            itemList = list,
            itemContent = { index -> with(MultiplayerEventListItem(list, navigator)) { invoke(index) } }
        )
    }
}
