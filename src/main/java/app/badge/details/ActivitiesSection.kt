package app.badge.details

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.core.UserTrainingLog

/** The user's training log, a year a block: its sessions, time and distance. */
@Composable
fun ActivitiesSection(logs: List<UserTrainingLog>) {
    Column {
        logs.forEach { log ->
            Text(text = log.year.toString(), style = MaterialTheme.typography.titleMedium)
            DistanceSummaryRow(value = log.totalSessions, secondValue = log.elapsedTime, distance = log.totalDistance)
        }
    }
}
