package app.multiplayer.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import kotlin.jvm.functions.Function2

class EventHeaderLambda(private val event: MultiplayerEvent, private val flags: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Recomposes only the status header for the captured event.
        EventStatus(event, p1, updateChangedFlags(flags or 1))
    }
}
