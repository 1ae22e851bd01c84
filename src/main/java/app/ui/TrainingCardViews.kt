package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import cards.CardOrientation
import checksum.UnitFormatter
import com.jalrilia.R
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.metric.Metric
import com.jalrilia.training.Tag
import theme.cardBackground

/**
 * The kinds of content card and what each shows. Sizes are in dp before scaling; a horizontal
 * card is [heightDp] wide and [widthDp] high. The sizes of the kinds [CardSize] also names are
 * CardSize's.
 */
enum class TrainingReporter(
    val orientation: CardOrientation,
    val widthDp: Int,
    val heightDp: Int,
    val imageHeightDp: Int,
    val spacing: Int,
    val showAuthor: Boolean,
    val showBadge: Boolean,
    val showLikes: Boolean,
    val showDuration: Boolean,
    val showQuality: Boolean,
    val showBadges: Boolean,
    val showMetricIcons: Boolean,
    val maxTags: Int,
) {
    LARGE(CardOrientation.VERTICAL, 320, 250, 180, 16, true, true, true, true, false, true, true, 3),
    SMALL(CardOrientation.VERTICAL, 160, 150, 90, 8, false, false, false, true, false, false, false, 2),
    MEDIUM(CardOrientation.VERTICAL, 240, 200, 135, 8, true, true, false, true, false, true, false, 2),
    SMALL_HORIZONTAL(CardOrientation.HORIZONTAL, 150, 320, 150, 8, true, true, false, true, false, true, false, 2),
    TOP10(CardOrientation.VERTICAL, 200, 260, 260, 8, false, false, false, false, false, false, false, 0),
    EDIT(CardOrientation.VERTICAL, 160, 150, 90, 8, false, false, false, true, false, false, false, 2),
    EVENT(CardOrientation.VERTICAL, 280, 230, 158, 16, false, true, false, false, false, true, true, 3),
    MAP(CardOrientation.VERTICAL, 280, 200, 158, 16, false, true, false, true, false, true, true, 2),
    DOWNLOAD_CARD(CardOrientation.HORIZONTAL, 180, 312, 180, 8, false, false, false, true, true, true, false, 2),
}

/** The figures of a training its card lists, each with its metric; a figure the training lacks (0) is left out. */
fun metricValues(video: TrainingState): List<Pair<Metric, String>> = listOfNotNull(
    (Metric.DURATION to UnitFormatter.getDurationStringAndUnit(video.duration)).takeIf { video.duration > 0 },
    (Metric.DISTANCE to UnitFormatter.getDistanceStringAndUnit(video.distance, true)).takeIf { video.distance > 0 },
    (Metric.ELEVATION to UnitFormatter.getElevationStringAndUnit(video.elevation.toInt())).takeIf { video.elevation > 0f },
)

/** The tags of a card, wrapped over as many rows as needed, [maxItemsPerRow] at most on a row. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TagsRow(modifier: Modifier, tags: List<Tag>, maxItemsPerRow: Int) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        maxItemsInEachRow = maxItemsPerRow,
    ) {
        tags.forEach { tag ->
            androidx.compose.foundation.layout.Row(verticalAlignment = Alignment.CenterVertically) {
                tag.iconRes?.let {
                    Icon(painterResource(it), null, Modifier.size(16.dp), MaterialTheme.colorScheme.onSecondaryContainer)
                }
                Text(tag.name, color = MaterialTheme.colorScheme.onSecondaryContainer, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
private fun CornerBadge(text: String, background: Color, content: Color) {
    Text(
        text = text,
        modifier = Modifier
            .padding(8.dp)
            .background(background, RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = content,
        style = MaterialTheme.typography.labelSmall,
    )
}

/** Over an event card's picture when the user has not started it. */
@Composable
fun NotStartedBadge() = CornerBadge(stringResource(R.string.event_not_started), Color.Black.copy(alpha = 0.5f), Color.White)

/** Over an event card's picture when the user has completed it. */
@Composable
fun CompletedBadge() =
    CornerBadge(stringResource(R.string.event_completed), MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.onPrimary)

/** Over the picture of a card that can be edited. */
@Composable
fun EditBadge() {
    Icon(
        painter = painterResource(R.drawable.ic_edit__18),
        contentDescription = null,
        modifier = Modifier.padding(8.dp).background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(4.dp)).padding(4.dp),
        tint = Color.White,
    )
}

/** Darkens a card the user cannot open, with a lock in its middle. */
@Composable
fun LockedOverlay(type: TrainingReporter) {
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)), contentAlignment = Alignment.Center) {
        Icon(painterResource(R.drawable.ic_lock), null, Modifier.size(if (type.orientation == CardOrientation.VERTICAL) 32.dp else 24.dp), Color.White)
    }
}

/** A card's position in a ranked list, drawn large over its picture. */
@Composable
fun RankText(text: String, modifier: Modifier, color: Color, style: TextStyle) {
    Text(text = text, modifier = modifier, color = color, style = style)
}

/** The placeholder of a section title while the section loads. */
@Composable
fun TitleSkeleton() {
    Box(
        Modifier
            .padding(horizontal = 16.dp)
            .width(160.dp)
            .height(16.dp)
            .background(cardBackground(), RoundedCornerShape(8.dp))
    )
}
