/*
 * Renders a fixed-size card slot for an event: a null state paints only an animated placeholder
 * and stops, while a present state fills the same slot with a rounded box holding three text
 * lines.
 */
package event

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorAnimations
import com.jalrilia.challenge.EventUIState

/**
 * The card over an event's picture: its title, goal and participant count; without an event, an
 * animated placeholder of the same size.
 */
@Composable
fun EventCard(eventState: EventUIState?) {
    // Shared by both branches so the placeholder and the card take the same 16dp-padded,
    // 120dp-tall, full-width slot.
    val modifier = Modifier.padding(16.dp).fillMaxWidth().height(120.dp)
    if (eventState == null) {
        // The empty Column only paints the animated colour; returning right after keeps the event
        // fields from being read on null.
        Column(modifier = modifier.background(ColorAnimations.infiniteColor(), RoundedCornerShape(8.dp))) {}
        return
    }
    // The background comes before the inner padding, so the colour fills the whole rounded box and
    // the text sits 16dp inside it.
    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(8.dp))
            .padding(16.dp)
    ) {
        Text(
            text = eventState.titleEvent,
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            style = MaterialTheme.typography.titleMedium,
            maxLines = 1
        )
        Text(
            text = eventState.goal,
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 2
        )
        // The count appears as a bare number with no label.
        Text(
            text = eventState.totalParticipants.toString(),
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
