package trainingdays

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale

/**
 * The week's days as toggles, Monday first. [days] holds the chosen ones by lower-case name
 * ("monday"...), as the profile's goals.schedule.days stores them; a tap hands the new list,
 * in week order, to [onDaysChange]. With [readOnly] the toggles only show the choice.
 */
@Composable
fun TrainingDaysSelector(days: List<String>, onDaysChange: (List<String>) -> Unit, readOnly: Boolean) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        DayOfWeek.entries.forEach { day ->
            val key = day.name.lowercase(Locale.ROOT)
            val selected = key in days
            FilterChip(
                selected = selected,
                enabled = !readOnly,
                onClick = {
                    val chosen = if (selected) days - key else days + key
                    onDaysChange(DayOfWeek.entries.map { it.name.lowercase(Locale.ROOT) }.filter { it in chosen })
                },
                label = { Text(day.getDisplayName(TextStyle.NARROW, Locale.getDefault())) }
            )
        }
    }
}
