/*
 * Fills a LazyListScope with one item per event, reading the events State once per call and
 * passing that same list to both the content-type and item-content helpers.
 */
package multiplayer.planning

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent

internal class MultiplayerEventsRow(
    private val eventsState: State<List<MultiplayerEvent>>,
    private val onEventSelected: (MultiplayerEvent) -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        val events: List<MultiplayerEvent> = eventsState.value
        // Reading eventsState.value in invoke means each rebuild uses the current events; key =
        // null makes the list key items by position.
        lazyListScope.items(
            count = events.size,
            key = null,
            contentType = EventIndexKeyProvider(events),
            itemContent = EventDetailItemContent(
                events = events,
                onEventSelected = onEventSelected
            )
        )
    }
}
