package app.multiplayer.ui

import androidx.compose.runtime.Composable
import com.jalrilia.UiState
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent

class EventContentLambda(private val event: MultiplayerEvent, private val eventState: UiState<MultiplayerEvent>, private val flags: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Re-invokes the event card with the same event and state objects; the flags are not read.
        MultiplayerEventContent(event, eventState)()
    }
}
