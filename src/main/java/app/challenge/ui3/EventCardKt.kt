/*
 * Builds a card for a multiplayer event by filling MultiplayerEventCard's bottom slot with the
 * uppercased title, the author header and a list of metric tags. The card gets a fixed height of
 * 240, and thumbnail clicks are passed straight back together with the state. Each tag is built
 * from one pair returned by toMultiplayerMetrics.
 */
package app.challenge.ui3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.EmojiText
import app.ui.TagList
import app.ui.UserHeader
import app.ui.toMultiplayerMetrics
import com.jalrilia.challenge.shared.MultiplayerEventUiState
import com.jalrilia.training.Tag

@Composable
fun EventStatusView.EventCard(
    state: MultiplayerEventUiState,
    onVideoThumbnailClicked: (MultiplayerEventUiState) -> Unit,
) {
    // Passed to MultiplayerEventCard as its height, converted to Float.
    val thumbnailWidth = 240

    // The trailing "\n" makes a one-line title take two lines under maxLines = 2, so every title
    // fills the same height; longer titles are cut off with an ellipsis after two lines. Tag ids
    // come from metric.ordinal, so they follow the metric's declaration order.
    MultiplayerEventCard(
        state = state,
        height = thumbnailWidth.toFloat(),
        onVideoThumbnailClicked = onVideoThumbnailClicked,
        onGetBottomContent = {
            EmojiText(
                text = state.title.uppercase() + "\n",
                modifier = Modifier.padding(top = 10.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 20.sp,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                maxLines = 2,
                style = MaterialTheme.typography.titleMedium,
            )

            UserHeader(
                modifier = Modifier
                    .wrapContentSize()
                    .clip(RoundedCornerShape(4.dp))
                    .padding(top = 8.dp, end = 8.dp, bottom = 8.dp)
                    .clickable {},
                user = state.author,
            )
            Spacer(modifier = Modifier.height(8.dp))

            TagList(
                modifier = Modifier.padding(8.dp),
                listTag = state.toMultiplayerMetrics().map { (metric, value) ->
                    Tag(metric.ordinal, metric.iconRes, value)
                },
            )
            Spacer(modifier = Modifier.height(8.dp))
        },
    )
}
