package app.multiplayer.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.jalrilia.UiState
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import kotlin.jvm.functions.Function2

class EventContentLambda(private val event: MultiplayerEvent, private val eventState: UiState<MultiplayerEvent>, private val flags: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Re-invokes EventCard with the same event and state objects, keeping the caller's flags
        // with bit 1 set.
        EventCard(event, eventState, p1, updateChangedFlags(flags or 1))
    }
}
