/*
 * Draws a lobby countdown chip: a rounded, colored row holding a white progress bar and a caption
 * that puts a localized label before the remaining time as minutes and seconds. The remaining
 * milliseconds are computed once from endTime and the current clock and passed to rememberTimer.
 * The value it returns drives both the animated progress fraction and the text.
 */
package app.challenge.ui3

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette

object CountdownView {

    @Composable
    fun drawCountdown(modifier: Modifier = Modifier, endTime: Long) {
        // Keyed on endTime, so the start value is recomputed only when endTime changes. Otherwise
        // recomposition keeps the first clock reading, and this state is never written here.
        val remainingTime = remember(endTime) {
            mutableStateOf(endTime - System.currentTimeMillis())
        }
        // Example: a value of 500000 ms gives progress (900000 + 50000 − 500000) / 900000 = 0.5,
        // and text minutes 8, seconds 20 before formatDuration.
        val duration = rememberTimer(remainingTime.value)
        // Progress over a 15-minute window, offset by 50 seconds
        val tranProgress = animateFloatAsState(
            (15 * 60 * 1000 + 50 * 1000 - duration.value.toFloat()) / (15 * 60 * 1000),
            label = ""
        )

        Row(
            modifier = modifier
                .background(ColorPalette.swatch37, RoundedCornerShape(4.dp))
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            LinearProgress(
                color = Color.White,
                tranProgress.value,
                16.dp
            )
            Text(
                "${stringResource(id = R.string.duration_select_duration)} " +
                        "${formatDuration(duration.value / 60000)}" +
                        ":${formatDuration(duration.value / 1000 % 60)}",
                color = Color.White,
                style = MaterialTheme.typography.caption
            )
        }
    }
}
