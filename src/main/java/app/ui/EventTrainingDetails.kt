/*
 * Shows an event's goal and award as two white lines under the event screen's header.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.format.EventCallbacks
import com.jalrilia.challenge.EventUIState

/** What an event asks and gives, under its header ([app.challenge.ui2.EventScreen]): its goal and its award. */
@Composable
fun TrainingDetails(callbacks: EventCallbacks, event: EventUIState) {
    // The lines are spaced 4dp apart. White text needs a dark background behind this column to
    // stay readable.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(text = event.goal, color = Color.White, style = MaterialTheme.typography.bodyMedium)
        // The award uses the smaller body style, which ranks it below the goal.
        Text(text = event.award, color = Color.White, style = MaterialTheme.typography.bodySmall)
    }
}
