/*
 * Chooses what to draw for a multiplayer event from its status, and also offers fixed-size
 * placeholders for the empty and loading states and a small round icon badge. drawEventStatus
 * converts a seconds value to milliseconds and routes it to one of four views: a scheduled date,
 * the lobby countdown, an equipment session or the finish countdown.
 */
package app.challenge.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette
import app.ui.showPlaceholder
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import java.util.Date

object EventStatusView {
    @Composable
    fun drawEmptyState() {
        // A fixed 312 by 321 dp size is passed to showPlaceholder; the loading state uses 250 by
        // 400 dp.
        showPlaceholder(
            Modifier.size(312.dp, 321.dp),
        )
    }

    @Composable
    fun drawIconState() {
        // A 32 dp circle with a 16 dp white icon centered inside; the icon has no content
        // description.
        Box(
            modifier = Modifier
                .background(ColorPalette.swatch21, CircleShape)
                .size(32.dp),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_1),
                null,
                modifier = Modifier
                    .size(16.dp),
                tint = Color.White,
            )
        }
    }

    @Composable
    fun drawLoadingState() {
        showPlaceholder(
            Modifier.size(250.dp, 400.dp),
        )
    }

    @Composable
    fun drawEventStatus(
        modifier: Modifier = Modifier,
        status: MultiplayerEvent.Status,
        durationSeconds: Long
    ) {
        // Seconds to milliseconds, so 90 becomes 90000. The same value is read as a date, an end
        // time or a duration, depending on the status below.
        val duration = durationSeconds * 1000

        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            // Any status not listed leaves the box empty.
            when (status) {
                MultiplayerEvent.Status.SCHEDULED -> {
                    ScheduledDate(scheduledDate = Date(duration))
                }

                MultiplayerEvent.Status.IN_LOBBY -> {
                    CountdownView.drawCountdown(endTime = duration)
                }

                MultiplayerEvent.Status.DONE -> {
                    EquipmentSession.drawEquipmentSession(durationMillis = duration)
                }

                MultiplayerEvent.Status.IN_PROGRESS -> {
                    FinishCountdownView.drawFinishCountdown(endTime = duration)
                }

                else -> {}
            }
        }
    }
}
