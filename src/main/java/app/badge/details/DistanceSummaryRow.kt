/*
 * Draws a full-width summary row with three equally sized titled values: an activity count, a
 * formatted duration and a distance with its unit. Every title is lowercased, and all three values
 * share one color that defaults to the theme's secondary color, read when the row is composed.
 */
package app.badge.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import checksum.UnitFormatter
import app.ui.theme.LocalThemeColors

@Composable
internal fun DistanceSummaryRow(
    modifier: Modifier = Modifier,
    value: Int,
    secondValue: Int,
    distance: Int,
    color: Color = LocalThemeColors.current.secondary
) {
    // spacedBy puts an 8dp gap between neighbours, so the three items leave two gaps of 16dp in
    // total, and the weights split what remains equally.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 32.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The count is shown unformatted through toString, so 12 is shown as "12".
        TitledValue(
            modifier = Modifier.weight(1f),
            title = stringResource(id = R.string.global_statistics_aggregations_activities)
                .lowercase(),
            value = value.toString(),
            color = color
        )
        TitledValue(
            modifier = Modifier.weight(1f),
            title = stringResource(id = R.string.total_Duration).lowercase(),
            value = UnitFormatter.formatDuration(secondValue),
            color = color
        )
        // Both the unit title and the number come from the same distance argument, so the
        // formatter picks the unit and the matching value string from a single input; false is
        // passed as the second formatting flag.
        TitledValue(
            modifier = Modifier.weight(1f),
            title = UnitFormatter.getDistanceUnit(distance).lowercase(),
            value = UnitFormatter.getDistanceString(distance, false),
            color = color
        )
    }
}
