/*
 * Supplies composable slot lambdas: a sport item for a horizontal switch group, a fixed-height
 * loading placeholder and a column of record statistics. The caller invokes each one inside its
 * receiver scope, RowScope for the sport item and AnimatedContentScope for the records, and keeps
 * the selection state and the click callback itself.
 */
package app.badge.details

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jalrilia.training.JalriliaSport
import app.core.RecordsData
import app.ui.theme.ColorPalette
import app.ui.theme.LocalThemeColors
import checksum.UnitFormatter

internal object SwitchGroupLambdas {
    
    /**
     * Called once per sport inside a Row. width(0.dp) followed by weight(1f) gives every item an
     * equal share of the row, so three sports each take one third of the width whatever their icon
     * size. The tint changes with the selected flag.
     */
    val horizontalSwitchGroupLambda: @Composable RowScope.(
        JalriliaSport,
        Boolean,
        () -> Unit
    ) -> Unit = { item, selected, onClick ->
        ClickableItem(
            modifier = Modifier.width(0.dp).weight(1f),
            item = item,
            selected = selected,
            onClick = onClick,
            content = {
                // The icon is taken from the outer item, not from the lambda argument
                Icon(
                    painter = painterResource(id = item.iconRes),
                    contentDescription = null,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    tint = if (selected) q0.k0_2.f else ColorPalette.swatch4
                )
            }
        )
    }
    
    /**
     * Loading placeholder: a full-width 200dp box on the secondary theme color, with a spinner in
     * the primary color centered inside it.
     */
    val columnLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .background(LocalThemeColors.current.secondary)
                .fillMaxWidth()
                .height(200.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                color = LocalThemeColors.current.primary
            )
        }
    }
    
    /**
     * Adds one StatisticLabel for each record field that is not null, always in the order
     * distance, speed, cadence, duration, power. A RecordsData with every field null gives an
     * empty column.
     */
    val recordDataLambda: @Composable AnimatedContentScope.(
        RecordsData
    ) -> Unit = { recordData ->
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Distance is converted to Int and passed with the true flag; the result is used
            // directly as the label text.
            recordData.maxDistance?.let { maxDistance ->
                val distanceAndUnit =
                    UnitFormatter.getDistanceStringAndUnit(maxDistance.toInt(), true)

                StatisticLabel(
                    label = R.string.distance,
                    labelValue = distanceAndUnit,
                    iconId = R.drawable.path,
                    iconLeft = false
                )
            }

            // The speed text is built from parts: the formatted number, a space, then the speed
            // unit, so a value formatted as 25.3 becomes "25.3 " followed by the unit.
            recordData.maxAverageSpeed?.let { maxAverageSpeed ->
                val speedValue = UnitFormatter.getSpeedValue(
                    true,
                    maxAverageSpeed.toFloat()
                ) + " " + UnitFormatter.getUnit(UnitFormatter.MetricType.SPEED)

                StatisticLabel(
                    label = R.string.mean_speed,
                    labelValue = speedValue,
                    iconId = R.drawable.ic_speed,
                    iconLeft = false
                )
            }

            // Cadence and power add the fixed suffixes rpm and w to the Int value, and do not go
            // through UnitFormatter.
            recordData.maxAverageCadence?.let { maxAverageCadence ->
                StatisticLabel(
                    label = R.string.mean_cadence,
                    labelValue = "${maxAverageCadence.toInt()} rpm",
                    iconId = R.drawable.ic_cadence,
                    iconLeft = false
                )
            }

            // Elapsed time is converted to Float and then to Int before it is formatted as a
            // duration string with its unit; this label and power put the icon on the left.
            recordData.maxElapsedTime?.let { maxElapsedTime ->
                val duration =
                    UnitFormatter.getDurationStringAndUnit(maxElapsedTime.toFloat().toInt())

                StatisticLabel(
                    label = R.string.activity_duration,
                    labelValue = duration,
                    iconId = R.drawable.sil_ic_clock_nback,
                    iconLeft = true,
                )
            }

            recordData.maxAveragePower?.let { maxAveragePower ->
                StatisticLabel(
                    label = R.string.mean_power,
                    labelValue = "${maxAveragePower.toInt()} w",
                    iconId = R.drawable.ic_power,
                    iconLeft = true
                )
            }
        }
    }
}
