/*
 * Composable pieces for training content cards and their loading skeletons. showItemCard sizes a
 * card from the TrainingReporter's orientation and dimensions. It then fills the card with
 * showItemContent, which draws the thumbnail and its overlays, and showVideoInfo, which draws the
 * title, badges, tags and a progress bar. showVideoInfo hands badge drawing to showVideoBadges and
 * ends with showLoading. showDownloadItem puts a DOWNLOAD_CARD next to delete and download
 * controls and polls the DownloadViewModel once a second to refresh them. showPlaceholder,
 * showSectionHeader and showSkeleton draw empty card shapes for loading states, and most layout
 * choices throughout are keyed on the TrainingReporter value passed down.
 */
package app.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import badges.DurationBadge
import cards.AppCard
import cards.CardOrientation
import coil.compose.AsyncImage
import com.jalrilia.ContentType
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.download.DownloadControls
import com.jalrilia.download.DownloadViewModel
import com.jalrilia.download.downloadStatusOf
import com.jalrilia.training.Tag
import java.util.Locale
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import profile.AuthorName
import quality.QualityBadge
import app.state.UserContext
import state.SharedState
import theme.AppColors
import app.ui.theme.AppTheme
import app.ui.theme.scaledSize
import theme.cardBackground
import theme.thumbnailGradient
import thumbnail.thumbnailScale
import uitext.uiTextOf as uiText
import widgets.CountryLabel
import widgets.StatChip

/**
 * A single file-level instance, created when this file's class is first initialized and shared by
 * every caller that imports it.
 */
val shared = SharedState()

@SuppressLint("ComposableNaming")
@Composable
fun showLoading(percent: Float, modifier: Modifier = Modifier,) {
    // percent is a 0..1 fraction, so zero or a negative value hides the bar and takes no space;
    // showVideoInfo passes completionPercent / 100, e.g. 45 becomes 0.45.
    if (percent > 0f) {
        // The progress lambda is read by the indicator itself rather than captured as a plain
        // value at call time.
        LinearProgressIndicator(
            progress = { percent },
            modifier = modifier
                .fillMaxWidth()
                .height(4.dp),
            color = MaterialTheme.colorScheme.primary,
            trackColor = AppTheme.extendedColors.progressTrack
        )
    }
}

@SuppressLint("ComposableNaming")
@Composable
fun showVideoBadges(type: TrainingReporter, video: TrainingState) {
    // Each badge below is emitted independently into the caller's FlowRow in a fixed order:
    // author, sport icon, difficulty, likes.
    val contentType = video.contentType

    if (type.showAuthor) {
        // The author name needs all of these: the kind allows it, author and username are
        // non-null, and the content is COACHING; if any one fails, nothing is emitted.
        video.author?.username?.let { username ->
            if (contentType == ContentType.COACHING) {
                AuthorName(uiText(username))
            }
        }
    }

    // The sport icon is tinted with the accent color regardless of its own colors.
    if (type.showBadge) {
        Image(
            painter = painterResource(video.sport.iconRes),
            contentDescription = stringResource(2132017488),
            colorFilter = ColorFilter.tint(AppColors.accent)
        )
    }

    // Difficulty is skipped when it is null and for MAP_MODE content, even when a level is set.
    video.difficultyLevel?.let { level ->
        if (contentType != ContentType.MAP_MODE) {
            showDifficultyBadge(level)
        }
    }

    // The likes count is shown as its raw integer string, with no abbreviation.
    if (type.showLikes) {
        StatChip(
            uiText(video.likesCount.toString()),
            iconRes = 2131231697,
            labelRes = 2132018716,
        )
    }
}

/**
 * Empty card in the card background color; the default size is fixed dp and, unlike the real
 * cards, is not passed through scaledSize.
 */
@SuppressLint("ComposableNaming")
@Composable
fun showPlaceholder(modifier: Modifier = Modifier.size(width = 312.dp, height = 321.dp)) {
    AppCard(
        modifier = modifier,
        colors = CardDefaults.cardColors(containerColor = cardBackground()),
        content = {}
    )
}

@SuppressLint("ComposableNaming")
@Composable
fun showItemCard(
    modifier: Modifier = Modifier,
    type: TrainingReporter,
    item: TrainingState,
    index: Int = -1,
    selected: Boolean = false,
    enabled: Boolean = false,
    onClick: ((TrainingState) -> Unit)? = null
) {

    val orientation = type.orientation
    val widthDp = type.widthDp
    val heightDp = type.heightDp
    // contentPadding is used as the card's width and extra as its height; horizontal cards swap
    // the reporter dimensions, e.g. widthDp 200 and heightDp 120 give a card scaledSize(120) wide
    // and scaledSize(200) tall.
    val contentPadding = if (orientation == CardOrientation.VERTICAL) {
        scaledSize(widthDp)
    } else {
        scaledSize(heightDp)
    }
    val extra = if (orientation == CardOrientation.VERTICAL) {
        scaledSize(heightDp)
    } else {
        scaledSize(widthDp)
    }

    // clickable is attached even when onClick is null, in which case a tap does nothing.
    val itemModifier = modifier
        .width(contentPadding)
        .height(extra)
        .clickable(
            onClick = {
                onClick?.invoke(item)
            }
        )

    AppCard(
        modifier = itemModifier,
        enabled = enabled,
        content = {
            if (orientation == CardOrientation.VERTICAL) {
                // In a Box the image and info overlap; showVideoInfo bottom-aligns its content so
                // the text sits over the lower part of the image.
                Box(
                    modifier = Modifier
                        .background(color = MaterialTheme.colorScheme.secondaryContainer, shape = RectangleShape)
                ) {
                    showItemContent(type = type, item = item, index = index, selected = selected)
                    showVideoInfo(type = type, video = item)
                }
            } else {
                // In a Row the image takes half the width (see showItemContent) and the info fills
                // the rest beside it.
                Row(
                    modifier = Modifier.fillMaxSize()
                        .background(color = MaterialTheme.colorScheme.secondaryContainer, shape = RectangleShape)
                ) {
                    showItemContent(type = type, item = item, index = index, selected = selected)
                    showVideoInfo(type = type, video = item)
                }
            }
        }
    )
}

@SuppressLint("ComposableNaming")
@Composable
fun showItemContent(
    type: TrainingReporter,
    item: TrainingState,
    index: Int = -1,
    selected: Boolean = false,
) {
    val imageHeight = scaledSize(type.imageHeightDp)
    // remember has no keys, so this modifier is built on first composition and kept while the call
    // stays in the composition, even if type or imageHeight later change.
    val imageModifier = remember {
        if (type.orientation == CardOrientation.VERTICAL) {
            Modifier.fillMaxWidth().height(imageHeight)
        } else {
            Modifier.fillMaxWidth(0.5f).fillMaxHeight(1f)
        }
    }

    Box(modifier = imageModifier) {
        // Non-workout items get a cropped thumbnail scaled per content type; workouts instead get
        // the thumbnail stretched with FillBounds further down.
        if (item.contentType != ContentType.WORKOUT) {
            val description = stringResource(2132018227)
            val scale = thumbnailScale(item.contentType)
            AsyncImage(
                model = item.thumbnail,
                contentDescription = description,
                modifier = Modifier.matchParentSize().scale(scale, scale),
                contentScale = ContentScale.Crop
            )
        }
        // Only exact values match here: 0 shows the not-started badge and 100 the completed one,
        // while 37.5 shows neither; selected (locked) items skip both.
        if (type == TrainingReporter.EVENT && !selected) {
            when (item.completionPercent) {
                0f -> NotStartedBadge()
                100f -> CompletedBadge()
                else -> {}
            }
        }
        if (type == TrainingReporter.EDIT) {
            EditBadge()
        }
        // The icon overlay is pinned 16 dp above the bottom edge, tinted with the primary color,
        // and appears only when iconUrl is non-null.
        if (item.contentType != ContentType.WORKOUT) {
            item.iconUrl?.let { iconUrl ->
                AsyncImage(
                    model = iconUrl,
                    contentDescription = stringResource(2132017652),
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 16.dp),
                    contentScale = ContentScale.FillWidth,
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                )
            }
        } else {
            AsyncImage(
                model = item.thumbnail,
                contentDescription = stringResource(2132017652),
                contentScale = ContentScale.FillBounds
            )
        }
        // This inner Box overlaps its children, so the avatar, the label or rank, and the
        // right-aligned badge row share the same padded top area.
        Box(
            modifier = Modifier
                .padding(scaledSize(type.spacing))
                .fillMaxWidth()
        ) {
            // Workouts have no cropped thumbnail overlay, so they show the author's avatar here
            // instead.
            if (item.contentType == ContentType.WORKOUT) {
                UserAvatar(avatar = item.author)
            }
            // Locale.ROOT keeps the uppercase result independent of the device language; a null or
            // blank label shows nothing.
            if (type != TrainingReporter.TOP10 && type != TrainingReporter.EVENT) {
                item.label?.let { label ->
                    if (!label.isBlank()) {
                        Text(
                            text = label.uppercase(Locale.ROOT),
                            modifier = Modifier
                                .background(Color.Black.copy(alpha = 0.3f), RoundedCornerShape(4.dp))
                                .padding(8.dp),
                            color = Color.White,
                            maxLines = 2,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            } else {
                // Ranked lists show the position instead of the label
                RankText(
                    index.toString(),
                    Modifier
                        .wrapContentSize()
                        .offset(x = 0.dp, y = (-15).dp),
                    Color.White,
                    MaterialTheme.typography.displayLarge
                )
            }
            // Arrangement.End pushes the duration and quality badges to the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                if (type.showDuration) {
                    DurationBadge(item.duration)
                }
                // The downloaded quality is passed as both the quality and the selected value, so
                // the badge is always shown in its selected form.
                if (type.showQuality) {
                    item.downloadedQuality?.let { quality ->
                        QualityBadge(quality = quality, selected = quality)
                    }
                }
            }
        }
        // Drawn last so the locked overlay covers everything else in the Box.
        if (selected) {
            LockedOverlay(type)
        }
    }
}

@SuppressLint("ComposableNaming")
@Composable
fun showDownloadItem(
    userContext: UserContext,
    item: TrainingState,
    downloadViewModel: DownloadViewModel,
    onItemClick: ((TrainingState) -> Unit)? = null,
    onDeleteClick: (Int) -> Unit,
) {
    // The first read happens during composition, so the controls have state before the polling
    // effect first runs.
    val downloadDetails =
        downloadViewModel.getDownloadDetails(item.id, item.qualitiesAvailable)
    // Only deletion is wired; download and pause are no-ops from this row.
    val inputState =
        DownloadControls.rememberInputState(downloadDetails, download = {}, pause = {}, onDeleteClick)
    // Keyed on inputState.state: if setState replaces that value, the effect is cancelled and
    // relaunched with an immediate fetch; otherwise it refreshes every second until the row leaves
    // composition.
    LaunchedEffect(inputState.state) {
        while (true) {
            val downloadDetails = downloadViewModel.getDownloadDetails(item.id, item.qualitiesAvailable)
            inputState.setState(downloadDetails)
            delay(1.seconds)
        }
    }
    Row {
        // selected is true when the user may not access the content, which makes showItemContent
        // draw the locked overlay.
        showItemCard(
            type = TrainingReporter.DOWNLOAD_CARD,
            item = item,
            selected = !userContext.canAccessContent(
                contentType = item.contentType,
                accessType = item.accessType,
                userId = item.author?.id
            ),
            onClick = onItemClick,
        )
        // Fixed 180 dp column: delete stays at the top, and the weighted Spacer pushes the status
        // text and action button to the bottom.
        Column(
            modifier = Modifier
                .height(180.dp)
                .padding(horizontal = 16.dp, vertical = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            IconButton(onClick = { onDeleteClick(item.id) }) {
                Icon(imageVector = Icons.Default.Delete, contentDescription = null)
            }
            Spacer(modifier = Modifier.weight(1f))
            val progress = inputState.state.progress
            if (progress != null) {
                // While downloading, the percent is truncated, e.g. 42.7 gives "42%"; otherwise
                // the total size uses integer division, e.g. 157,286,400 bytes / 1024 / 1024 gives
                // "150Mo", and anything under 1,048,576 bytes gives "0Mo".
                val text = if (downloadStatusOf(progress.state, progress.percent).isDownloading()) {
                    "${progress.percent.toInt()}%"
                } else {
                    "${progress.totalBytes / 1024L / 1024L}Mo"
                }
                Text(
                    text = text,
                    modifier = Modifier.padding(bottom = 8.dp),
                    style = MaterialTheme.typography.bodySmall
                )
            }
            DownloadControls.ActionButton(inputState, AppColors.accent)
        }
    }
}

@SuppressLint("ComposableNaming")
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun showVideoInfo(
    type: TrainingReporter,
    video: TrainingState
) {
    // Small horizontal cards keep a single item per row
    val maxItemsPerRow by remember {
        // With no remember key, the value is fixed for the life of this call site; every kind
        // other than SMALL_HORIZONTAL gets an unbounded row.
        derivedStateOf { if (type == TrainingReporter.SMALL_HORIZONTAL) 1 else Int.MAX_VALUE }
    }

    // Horizontal cards stretch the info column to the full card height.
    val infoModifier = if (type.orientation == CardOrientation.HORIZONTAL) {
        Modifier.fillMaxHeight(1f)
    } else {
        Modifier
    }

    // Vertical cards use Arrangement.Bottom so the gradient strip and info sit at the bottom of
    // the overlapping Box, over the image.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = if (type.orientation == CardOrientation.VERTICAL) Arrangement.Bottom else Arrangement.Top
    ) {
        if (type.orientation == CardOrientation.VERTICAL) {
            // Gradient strip at least 45 dp tall behind the optional country label; it is drawn
            // only on vertical cards.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 45.dp)
                    .background(thumbnailGradient())
                    .padding(
                        start = scaledSize(type.spacing),
                        top = 24.dp,
                        end = scaledSize(type.spacing),
                        bottom = 8.dp
                    )
            ) {
                video.country?.let { CountryLabel(country = it, color = Color.White) }
            }
        }
        Column(
            modifier = infoModifier
                .fillMaxWidth()
                .background(color = MaterialTheme.colorScheme.secondaryContainer, shape = RectangleShape)
                .padding(
                    top = scaledSize(type.spacing),
                    start = scaledSize(type.spacing),
                    end = scaledSize(type.spacing),
                    bottom = 16.dp
                ),
            verticalArrangement = Arrangement.spacedBy(scaledSize(type.spacing))
        ) {
            // The appended newline makes a title that fits on one line still take two lines of
            // height, so cards in a list line up; longer titles are cut at two lines.
            Text(
                text = video.title.uppercase(Locale.ROOT).plus("\n"),
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                maxLines = 2,
                style = if (listOf(TrainingReporter.EVENT, TrainingReporter.LARGE).contains(type)) {
                    MaterialTheme.typography.headlineSmall
                } else {
                    MaterialTheme.typography.labelMedium
                }
            )
            // Both orientations lay out badges in a FlowRow with 8 dp gaps, capped at
            // maxItemsPerRow per row.
            if (type.showBadges) {
                if (type.orientation == CardOrientation.VERTICAL) {
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.Top,
                        maxItemsInEachRow = maxItemsPerRow
                    ) {
                        showVideoBadges(type, video)
                    }
                } else {
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.Top,
                        maxItemsInEachRow = maxItemsPerRow
                    ) {
                        showVideoBadges(type, video)
                    }
                }
            }
            // Each tag's id is the metric's ordinal, and an icon is attached only when
            // showMetricIcons is set; all tags are built, then only the first maxTags are kept,
            // e.g. maxTags 2 with four metrics keeps the first two, and 0 keeps none.
            val shownTags = metricValues(video)
                .map { (metric, value) ->
                    Tag(metric.ordinal, if (type.showMetricIcons) metric.iconRes else null, value)
                }
                .filterIndexed { index, _ -> index < type.maxTags }
            TagsRow(Modifier.padding(horizontal = 4.dp, vertical = 2.dp), shownTags, maxItemsPerRow)
        }
        // completionPercent is on a 0–100 scale, so it is divided by 100 to give showLoading its
        // fraction.
        showLoading(video.completionPercent / 100f)
    }
}

@SuppressLint("ComposableNaming")
@Composable
fun showSectionHeader(type: TrainingReporter = TrainingReporter.LARGE) {
    // Skeleton layout: 32 of top space, a title placeholder, 8 of space, then an empty card.
    Spacer(modifier = Modifier.size(scaledSize(32)))
    TitleSkeleton()
    Spacer(modifier = Modifier.size(scaledSize(8)))
    Box(
        modifier = Modifier.padding(horizontal = scaledSize(16), vertical = 0.dp)
    ) {
        // The card always takes widthDp as width and heightDp as height, with no orientation swap
        // as in showItemCard.
        AppCard(
            modifier = Modifier
                .width(scaledSize(type.widthDp))
                .height(scaledSize(type.heightDp)),
            colors = CardDefaults.cardColors(containerColor = cardBackground()),
            content = {}
        )
    }
}

/** The header skeleton for a card of this size: that of the card kind of the same name. */
@SuppressLint("ComposableNaming")
@Composable
fun showSectionHeader(size: CardSize) = showSectionHeader(size.reporter)

@SuppressLint("ComposableNaming")
@Composable
fun showSkeleton() {
    // Placeholder shape: a square card 152 dp wide above a 10 dp bar 15 dp wider (167 dp) that
    // stands for a line of text.
    val thumbnailWidth = 152.dp
    Spacer(modifier = Modifier.size(scaledSize(8)))
    // The same 8 dp is used as both the column padding and the bar's corner radius.
    val spacing = 8.dp
    Column(modifier = Modifier.padding(spacing)) {
        AppCard(enabled = false) {
            Spacer(modifier = Modifier.size(thumbnailWidth))
        }
        Box(
            modifier = Modifier
                .padding(top = 16.dp)
                .width(thumbnailWidth + 15.dp)
                .height(10.dp)
                .background(cardBackground(), RoundedCornerShape(spacing))
        )
    }
}
