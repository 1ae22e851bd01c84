/*
 * Renders a multiplayer event as a 312×300dp card by passing this event and its UI state to
 * MultiplayerEventCard and filling its slots with composables. The author's avatar fills the
 * thumbnail slot, metric tags fill the indicator slot and the uppercased title fills the title
 * slot. Taps forward the state to onVideoThumbnailClicked.
 */
package app.challenge.ui3

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.EmojiText
import app.ui.TagList
import app.ui.UserAvatar
import app.ui.toMultiplayerMetrics
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import app.ui.theme.LocalTypography
import com.jalrilia.challenge.shared.MultiplayerEventUiState
import com.jalrilia.training.Tag

/**
 * An extension on MultiplayerEvent, so the card is built from the receiver event plus a separately
 * supplied UI state.
 */
@Composable
fun MultiplayerEvent.EventCard(
    state: MultiplayerEventUiState,
    onVideoThumbnailClicked: (eventID: MultiplayerEventUiState) -> Unit
) {
    // The avatar is shifted 10dp left and drawn carved out. Each metric/value pair becomes a Tag
    // whose first argument is the metric's ordinal. The title gets a trailing newline, so with
    // maxLines 2 a one-line title still takes two lines of height.
    MultiplayerEventCard(
        multiplayerEvent = this,
        state = state,
        modifier = Modifier.size(312.dp, 300.dp),
        radius = 10.dp,
        thumbnailHeight = 216.dp,
        onClick = onVideoThumbnailClicked,
        thumbnail = {
            UserAvatar(
                authUser = state.author,
                modifier = Modifier.offset(x = (-10).dp, y = (0).dp),
                carvedOut = true,
                cornerRadius = 50f,
            )
        },
        indicator = {
            Spacer(modifier =  Modifier.height(8.dp))
            TagList(tags = state.toMultiplayerMetrics().map { (metric, value) ->
                Tag(metric.ordinal, metric.iconRes, value)
            })
            Spacer(modifier =  Modifier.height(8.dp))
        },
        title = {
            EmojiText(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .width(182.dp),
                text = "${state.title.uppercase()}\n",
                color = Color.White,
                fontSize = 20.sp,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                maxLines = 2,
                style = LocalTypography.current.titleMedium,
            )
        }
    )
}
