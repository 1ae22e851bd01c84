/*
 * Draws one tappable vertical bar per month, filled in proportion to that month's sessions
 * relative to the busiest month in the first training log, with a row of month initials beneath.
 * MonthSelector works out each bar's fraction and passes it to ProgressButton, which animates the
 * value and splits a fixed-height column between an empty spacer and a colored bar. Indexes in the
 * UI are zero-based, and taps report that index through the callback.
 */
package app.badge.details

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.core.UserTrainingLog
import app.ui.theme.AppTheme
import app.ui.theme.ColorPalette
import java.text.DateFormatSymbols

@Composable
fun MonthSelector(
    currentMonth:Int,
    data: List<UserTrainingLog>?,
    clickProgress: (Int) -> Unit
){
    // Only the first log is read; a null or empty list leaves every bar empty.
    val log = if (data.isNullOrEmpty()) null else data.first()
    // The largest session count becomes the scale for every bar, and it is 0 when there is no log.
    val maxSessions = log?.months?.maxBy { it.sessions }?.sessions ?: 0
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ){
            val months = monthNames()
            List(months.size) { monthNum ->
                val month = log?.months?.find { it.month - 1 == monthNum}
                // For example, 6 sessions against a maximum of 12 gives 0.5, while a zero maximum
                // keeps the bar empty instead of dividing by zero.
                val start = if (month != null && maxSessions > 0) month.sessions / maxSessions.toFloat() else 0f
                ProgressButton(
                    progress = start,
                    modifier = Modifier.weight(1f),
                    active = currentMonth == monthNum,
                    clickProgress = {
                        clickProgress(monthNum)
                    }
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ){
            // Each label gets the same weight as its button, so the initials line up under the
            // bars.
            monthNames().map { month ->
                Text(
                    month.first().uppercase(),
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
fun ProgressButton(
    progress:Float,
    modifier: Modifier = Modifier,
    active:Boolean,
    clickProgress:()->Unit
){
    val animatedProgress by animateFloatAsState(progress)
    val backgroundColor = if (active) AppTheme.extendedColors.primary else MaterialTheme.colorScheme.background
    val barColor = if (active) ColorPalette.swatch24 else ColorPalette.swatch22

    // weight() only accepts positive values, so a tiny weight stands in for zero
    val weight1 = if (1 - animatedProgress == 0f) 0.0001f else 1f - animatedProgress
    // With progress 0.3, the spacer takes 0.7 of the 150dp and the bar takes 45dp.
    val weight2 = if (animatedProgress > 0) animatedProgress else 0.0001f

    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(backgroundColor)
            .height(150.dp)
            .clickable(onClick = { clickProgress() })
    ) {
        // The empty spacer comes first, so the bar grows upward from the bottom.
        Spacer(
            modifier = Modifier
                .weight(weight1)
                .fillMaxWidth()
        )
        Spacer(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .weight(weight2)
                .fillMaxWidth()
                .background(barColor)
        )
    }
}

fun monthNames(): List<String> {
    val dfs = DateFormatSymbols()
    // The empty entry that DateFormatSymbols includes in its month list is dropped, leaving the
    // locale's named months.
    return dfs.months.filter { it.isNotEmpty() }
}
