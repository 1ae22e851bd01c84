/*
 * Composes one multiplayer event card for the row at the given index. A tap on its video thumbnail
 * goes through MultiplayerThumbnailClickHandlerAlt, which logs the tap and then opens the
 * multiplayer details screen.
 */
package app.challenge.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.challenge.ui3.EventStatusView
import app.challenge.ui3.EventCard
import com.jalrilia.challenge.shared.MultiplayerEventUiState
import navigation.NavigationController

internal class MultiplayerEventListItemAlt(
    private val events: List<MultiplayerEventUiState>,
    private val navigator: NavigationController,
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val statusView = EventStatusView
        // EventCard is an extension called with EventStatusView as its receiver. events[index]
        // throws if the index is out of range, and the handler is remembered per row, keyed on
        // navigator.
        statusView.EventCard(
            state = events[index],
            onVideoThumbnailClicked = remember(navigator) { MultiplayerThumbnailClickHandlerAlt(navigator) },
        )
    }
}
