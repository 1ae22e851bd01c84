/*
 * Draws the in-progress countdown bar: a clipped, rounded row with a label half (indicator dot and
 * uppercase localized finish text) beside a timer half (white progress bar and minutes:seconds
 * text). The finish moment is taken as 15 minutes after endTime. The milliseconds left until then
 * are read once from the clock and passed to rememberTimer, and the value it returns drives both
 * the animated progress and the text.
 */
package app.challenge.ui3

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette

object FinishCountdownView {
    @Composable
    fun drawFinishCountdown(
        modifier: Modifier = Modifier,
        endTime: Long
    ) {
        // Finish is fixed at 15 minutes (900000 ms) past endTime; with endTime T and the clock at
        // T + 60000, remaining time starts at 840000 ms.
        val finishDownTime = endTime + 15 * 60 * 1000
        // Keyed on endTime, so only a new endTime recomputes the starting value; this state is not
        // written afterwards.
        val remainingTime = remember(endTime) {
            mutableStateOf(finishDownTime - System.currentTimeMillis())
        }
        // This value feeds both the fraction and the label: 460000 ms gives (900000 + 10000 −
        // 460000) / 900000 = 0.5, and minutes 7, seconds 40 before formatDuration.
        val duration = rememberTimer(remainingTime.value)
        // Progress over a 15-minute window, offset by 10 seconds
        val tranProgress = animateFloatAsState(
            (15 * 60 * 1000 + 10 * 1000 - duration.value.toFloat()) / (15 * 60 * 1000),
            label = ""
        )

        // Clipping the outer row to a 4 dp rounded shape rounds the outer corners of the two
        // rectangle-backed halves, which sit edge to edge with no spacing.
        Row(
            modifier = modifier
                .wrapContentWidth()
                .height(32.dp)
                .clip(RoundedCornerShape(4.dp))
        ) {
            // fillMaxHeight lets each half fill the fixed 32 dp height, so both backgrounds line
            // up.
            Row(
                modifier = Modifier
                    .background(ColorPalette.finishLabelBackground, RectangleShape)
                    .wrapContentWidth()
                    .fillMaxHeight(1f)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(ColorPalette.indicatorDot, CircleShape)
                )
                Text(
                    text = stringResource(id = R.string.duration_course_leaderboard_finish_in).uppercase(),
                    color = Color.Black,
                    style = MaterialTheme.typography.caption
                )
            }
            Row(
                modifier = Modifier
                    .background(ColorPalette.timerBackground, RectangleShape)
                    .wrapContentWidth()
                    .fillMaxHeight(1f)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                LinearProgress(
                    color = Color.White,
                    tranProgress.value,
                    16.dp
                )
                Text(
                    text = "${formatDuration(duration.value / 60000)}" +
                            ":${formatDuration(duration.value / 1000 % 60)}",
                    color = Color.White,
                    style = MaterialTheme.typography.caption
                )
            }
        }
    }
}
