/*
 * Composable lambda that draws the event status header, passing the event's status and its start
 * time as the duration argument.
 */
package app.multiplayer.ui

import androidx.compose.runtime.Composable
import app.challenge.ui3.EventStatusView
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent

class EventHeaderLambda(private val event: MultiplayerEvent, private val flags: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        EventStatusView.drawEventStatus(status = event.status, durationSeconds = event.startTime)
    }
}
