/*
 * Composes one lazy-list row for the event at the given index and sends its clicks to
 * EventUiStateClickHandler.
 */
package app.challenge.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jalrilia.challenge.EventUIState
import navigation.NavigationController

internal class EventUiStateListItem(
    private val events: List<EventUIState>,
    private val navigator: NavigationController,
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // events[index] throws if the index falls outside the list. The handler is remembered per
        // row and keyed on navigator.
        EventCard(
            event = events[index],
            onClick = remember(navigator) { EventUiStateClickHandler(navigator) },
        )
    }
}
