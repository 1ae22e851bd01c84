/*
 * Shows a training's name as a title over one row holding its distance, duration and calories.
 */
package me

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import checksum.UnitFormatter
import com.jalrilia.training.TrainingDetailsModel

/** The training's name over its distance, duration and calories. */
@Composable
fun TrainingDetailsSummary(training: TrainingDetailsModel) {
    Column(Modifier.fillMaxWidth().padding(vertical = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(training.name, style = MaterialTheme.typography.titleLarge)
        // SpaceBetween puts the first figure at the start edge and the last at the end edge, with
        // the middle one centred between them.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // UnitFormatter builds the distance text with its unit and the duration text. The
            // calories are shown as the raw number followed by kcal.
            Text(UnitFormatter.getDistanceStringAndUnit(training.distance, true), style = MaterialTheme.typography.bodyLarge)
            Text(UnitFormatter.formatDuration(training.duration), style = MaterialTheme.typography.bodyLarge)
            Text("${training.accumulatedKiloCalories} kcal", style = MaterialTheme.typography.bodyLarge)
        }
    }
}
