/*
 * Shows the multiplayer events in a horizontal list bound to the caller's LazyListState, so the
 * scroll position is held outside this class. A MultiplayerEventListItemAlt over the same list
 * draws each item.
 */
package app.challenge.ui2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import app.ui.HorizontalInfiniteListMobile
import com.jalrilia.challenge.shared.MultiplayerEventUiState
import navigation.NavigationController

internal class MultiplayerEventListContentAlt(
    private val listState: LazyListState,
    private val navigator: NavigationController,
) {
    @Composable
    operator fun invoke(multiplayerData: List<MultiplayerEventUiState>) {
        // The LazyItemScope that the item's invoke needs comes from the itemContent lambda. A new
        // MultiplayerEventListItemAlt is created each time an item is composed.
        HorizontalInfiniteListMobile(
            itemList = multiplayerData,
            state = listState,
            itemContent = { index ->
                with(MultiplayerEventListItemAlt(multiplayerData, navigator)) { invoke(index) }
            }
        )
    }
}
