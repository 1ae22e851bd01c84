/*
 * Builds the Compose cards and rows that show training videos and playlists on a TV screen.
 * SportBadge maps a sport string to an icon and, when a matching drawable exists, draws a country
 * flag beside it; TrainingItemRow, VideoItemCard and CountedVideoCard all reuse it. VideoList
 * connects an ImmersiveList to a horizontal TvLazyRow of VideoItemCards, so the focused card's
 * index picks which TrainingItemRow fills the background. Durations and distances are turned into
 * text by the UnitFormatter singleton. Every card takes its click handler from the caller and does
 * not change shared state itself.
 */
package app.drawer

import app.R
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed
import androidx.tv.foundation.lazy.list.rememberTvLazyListState
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.ImmersiveList
import app.theme.OverlayColor
import app.theme.Overlays
import app.ui.theme.placeholderColor
import app.ui.FocusableCard
import app.ui.Gap
import app.ui.PaddedEmptyText
import app.ui.UserAvatar
import checksum.UnitFormatter
import app.video.VideoPreview
import coil.compose.AsyncImage
import com.jalrilia.common.Country
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistState

/**
 * Shows the sport icon with optional country flag overlay
 */
// ---------- Cards ----------

@Composable
fun SportBadge(sport: String, country: Country?, size: Dp = 32.dp) {
    // sport names are matched first; the equipment sports go on to the equipment icons
    val sportName = when (sport) {
        "rowing" -> R.drawable.ic_rowing
        "cycling" -> R.drawable.ic_cycling
        "running" -> R.drawable.ic_running
        "exercise_bike", "treadmill", "rowing_machine", "elliptical", "home_trainer" -> when (sport) {
            "exercise_bike" -> R.drawable.ic_exercise_bike
            "treadmill" -> R.drawable.ic_treadmill
            "rowing_machine" -> R.drawable.ic_rowing_machine
            "elliptical" -> R.drawable.ic_elliptical
            "home_trainer" -> R.drawable.ic_home_trainer
            else -> 0
        }
        else ->
            R.drawable.ic_question_mark
    }
    // The country code is used as a drawable resource name; with no country it is null and the
    // whole flag lookup is skipped.
    val flagName = country
        ?.code

    // getIdentifier returns 0 when no drawable has that name, so a null result means no country
    // was given, while 0 means there is a country but no flag image for it.
    val islandId: Int? = flagName
        ?.let {
            // LocalContext.current is read here inside the inline let, so it is only read when a
            // country code is present.
            val context = LocalContext.current
            val packageName = context.applicationContext.packageName
            context.resources.getIdentifier(it, "drawable", packageName)
        }

    //flag icon is drawn smaller than the sport icon and overlaps it
    val tinyIcon = (size.value / 1.2).dp
    // With the default 32dp the badge starts at 32dp wide when there is no flag, or 64dp when a
    // flag id was looked up.
    val mainSize = (if (islandId == null) 1 else 2) * size
    // The gap between the icon size and tinyIcon, about 5.33dp for a 32dp badge.
    val offsetSize = (size - tinyIcon)
    // With a flag the width is 64 − 5.33 ≈ 58.67dp, which matches the flag's right edge (offset
    // 26.67 plus width 32). That width is kept even when the id is 0 and no flag is drawn.
    val resultSize: Dp = if (islandId != null) mainSize.minus(offsetSize) else mainSize

    // The Box stacks its children, so the flag drawn second lies on top of the sport icon where
    // they overlap.
    Box(
        modifier = Modifier.width(resultSize),
    ) {
        // The sport icon sits in a white circle of the full badge size with 8dp inner padding and
        // a black tint. Unknown sport strings get the question-mark drawable from the else branch
        // above.
        Icon(
            imageVector = ImageVector.vectorResource(sportName),
            contentDescription = "It's a $sport video",
            modifier = Modifier
                .clip(CircleShape)
                .size(size)
                .background(Color.White)
                .padding(8.dp),
            tint = Color.Black,
        )

        // takeIf drops the 0 that getIdentifier returns for a missing drawable, so only a resolved
        // flag is drawn.
        islandId
            ?.takeIf { it > 0 }
            ?.let {
                // The flag is shifted right by tinyIcon, so it overlaps the sport icon by size −
                // tinyIcon (≈5.33dp at 32dp).
                Image(
                    painter = rememberVectorPainter(ImageVector.vectorResource(it)),
                    contentDescription = "Flag of ${country?.name}",
                    modifier = Modifier
                        .offset(x = tinyIcon)
                        .clip(CircleShape)
                        .size(size)
                        .background(Color.White),
                )
            }
    }
}

/**
 * The card's content is fixed to the ic_ask icon and the rate_this_product string. The whole card
 * area is a single click target that calls onClicked.
 */
@Composable
fun ActionCard(
    modifier: Modifier = Modifier.size(150.dp, 215.dp),
    @DrawableRes iconRes: Int = 0,
    onClicked: () -> Unit
) {
    FocusableCard(
        modifier = modifier
    ) {
        // remember(onClicked) keeps one wrapper lambda across recompositions and only makes a new
        // one when onClicked changes.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.primary)
                .clickable(enabled = true, onClick = remember(onClicked) { { onClicked() } }),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.ic_ask),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(Color.Black),
            )
            Text(
                text = stringResource(R.string.rate_this_product),
                modifier = Modifier.padding(8.dp),
                color = Color.Black,
            )
        }
    }
}

/**
 * The background lambda gets the index of the focused list item. getOrNull draws nothing when that
 * index has no entry, for example with an empty list.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun VideoList(
    items: List<TrainingState> = emptyList(),
    isSelected: Boolean = false,
    onClicked: (TrainingState) -> Unit
) {
    // The container is listHeight / 2 + backgroundHeight = 90 + 400 = 490dp tall, so only half of
    // the 180dp row's height is added below the 400dp background.
    val backgroundHeight = 400.dp
    val listHeight = 180.dp
    val rowPadding = 32.dp
    val itemWidth = 260.dp
    // The list state is remembered, so the row keeps its scroll position across recompositions.
    val listState = rememberTvLazyListState()
    ImmersiveList(
        background = { index, _ ->
            items.getOrNull(index)?.let { item ->
                TrainingItemRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(backgroundHeight),
                    item = item,
                    isSelected = isSelected,
                )
            }
        },
        modifier = Modifier
            .height(listHeight / 2 + backgroundHeight)
            .fillMaxWidth(),
        list = {
            TvLazyRow(
                modifier = Modifier.height(listHeight),
                state = listState,
                contentPadding = PaddingValues(horizontal = rowPadding),
            ) {
                // immersiveListItem(index) links focus on each card to the background index, so
                // moving focus along the row changes the TrainingItemRow shown behind it.
                itemsIndexed(items) { index, item ->
                    VideoItemCard(
                        modifier = Modifier
                            .width(itemWidth)
                            .immersiveListItem(index),
                        videoItem = item,
                        onClick = { onClicked(item) },
                    )
                }
            }
        },
    )
}

/**
 * Layers the video preview, a gradient and a centered column of badge, title and duration.
 * isSelected is passed on to VideoPreview only.
 */
@Composable
fun TrainingItemRow(modifier: Modifier = Modifier, item: TrainingState, isSelected: Boolean) {
    // The rectangle clip keeps the preview inside the bounds given by the caller's modifier.
    Box(
        modifier.clip(RectangleShape),
        contentAlignment = Alignment.Center
    ) {
        VideoPreview(item, isSelected)
        // Children of a Box are drawn in order, so the gradient is painted over the preview and
        // under the text column.
        Overlays.Gradient(
            Modifier.fillMaxSize(),
            0f to Color.Transparent,
            1f to OverlayColor,
        )
        // The badge sits above the title, with the 60dp horizontal padding keeping the title away
        // from the edges.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SportBadge(item.sport.value, item.country)
            Text(
                text = item.title,
                modifier = Modifier.padding(horizontal = 60.dp),
                color = Color.White,
                fontSize = 24.sp,
            )
            Row(
                modifier = Modifier.padding(4.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_clock),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(Color.White),
                )
                Text(
                    modifier = Modifier.padding(8.dp),
                    text = UnitFormatter.getInstance().getDurationStringAndUnit(item.duration)!!,
                    color = Color.White,
                    fontSize = 20.sp,
                )
            }
        }
    }
}

/**
 * Shown while data loads: a 450dp placeholder-colored block with the same gradient and column
 * layout as TrainingItemRow, with empty text blocks where the title and duration would be.
 */
@Composable
fun LoadingPlaceholder() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(450.dp)
            .clip(RectangleShape)
            .background(placeholderColor()),
        contentAlignment = Alignment.Center
    ) {
        Overlays.Gradient(
            Modifier.fillMaxSize(),
            0f to Color.Transparent,
            1f to OverlayColor,
        )
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The 400dp empty text takes the place of the title line.
            PaddedEmptyText(400.dp)
            Row(
                modifier = Modifier.padding(4.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Gap plus a 16dp padded Spacer fills the place of the clock icon, and the second
                // empty text stands in for the duration.
                Gap()
                Spacer(Modifier.padding(16.dp))
                PaddedEmptyText()
            }
        }
    }
}

/**
 * The fixed size comes after the caller's modifier, and earlier size constraints win. So when
 * VideoList passes width(itemWidth) the card is 260dp wide rather than 326dp; the height stays
 * 260dp (210dp image area plus 50dp stats row).
 */
@Composable
fun VideoItemCard(
    modifier: Modifier = Modifier,
    videoItem: TrainingState,
    onClick: () -> Unit
) {
    FocusableCard(
        modifier = modifier.size(326.dp, 260.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .clickable(onClick = remember(onClick) { { onClick() } }),
        ) {
            // The 210dp image area stacks thumbnail, gradient, header row and title. Its clip
            // keeps the enlarged thumbnail inside the rounded area.
            Box(
                modifier = Modifier
                    .height(210.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
            ) {
                // Scaling by 1.5 enlarges the thumbnail around its center; the clips stop the
                // overflow from drawing outside the image area.
                AsyncImage(
                    model = videoItem.thumbnail,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.dp))
                        .scale(1.5f),
                )
                Overlays.Gradient(
                    Modifier.fillMaxSize(),
                    0f to Color.Transparent,
                    1f to OverlayColor,
                )
                // SpaceBetween puts avatar and author name at the start and the sport badge at the
                // end of the same line.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        UserAvatar(avatar = videoItem.author)
                        // An author of null gives an empty name rather than the text "null".
                        Text(
                            text = videoItem.author?.fullname ?: "",
                            modifier = Modifier.padding(8.dp),
                            color = Color.White,
                        )
                    }
                    SportBadge(videoItem.sport.value, videoItem.country)
                }
                // Bottom arrangement pushes the title to the lower edge of the image area, cut to
                // two lines with an ellipsis.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Bottom
                ) {
                    Text(
                        text = videoItem.title,
                        modifier = Modifier
                            .padding(horizontal = 8.dp, vertical = 16.dp)
                            .fillMaxWidth(),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }
            }
            // The 50dp white strip below the image shows distance and duration, spread evenly with
            // a divider between them.
            Row(
                modifier = Modifier
                    .height(50.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(R.drawable.ic_distance),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(Color.Black),
                    )
                    // The distance text comes from the formatter, called with the extra flag set
                    // to true.
                    Text(
                        text = UnitFormatter.getInstance().getDistanceStringAndUnit(videoItem.distance, true),
                        modifier = Modifier.padding(8.dp),
                        color = Color.Black,
                    )
                }
                // A 1dp light-gray line filling the strip's height acts as the divider.
                Spacer(
                    Modifier
                        .background(Color.LightGray)
                        .fillMaxHeight()
                        .width(1.dp)
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(R.drawable.ic_clock),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(Color.Black),
                    )
                    Text(
                        text = UnitFormatter.getInstance().getDurationStringAndUnit(videoItem.duration),
                        modifier = Modifier.padding(8.dp),
                        color = Color.Black,
                    )
                }
            }
        }
    }
}

/**
 * The card is sized after the caller's modifier. The earlier size() fixes it at 205 by 215dp, so
 * the later height(200dp) cannot shrink it.
 */
@Composable
fun PlaylistItemCard(modifier: Modifier = Modifier, playlistItem: PlaylistState, onClicked: (PlaylistState) -> Unit) {
    val cardHeight = 215.dp
    FocusableCard(
        modifier = modifier
            .size(205.dp, cardHeight)
            .height(cardHeight - 15.dp)
    ) {
        // Unlike VideoItemCard, this card passes the whole PlaylistState to the callback itself,
        // so callers do not bind the item.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable {
                    onClicked(playlistItem)
                }
        ) {
            AsyncImage(
                model = playlistItem.thumbnailLarge,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // The gradient is called with no color stops, unlike the other cards.
            Overlays.Gradient(Modifier.fillMaxSize())
            Column {
                // The header row spreads avatar, video count and author name across the width with
                // SpaceBetween.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    UserAvatar(avatar = playlistItem.author)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painter = painterResource(R.drawable.ic_playlist),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(Color.White),
                        )
                        // Count and author name are kept to one line with an ellipsis so the
                        // header row does not wrap.
                        Text(
                            text = playlistItem.numberVideo.toString(),
                            modifier = Modifier.padding(start = 8.dp),
                            color = Color.White,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    Text(
                        text = playlistItem.author.fullname.orEmpty(),
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 0.dp),
                        color = Color.White,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                // The offset moves the title down by 215 − 50 = 165dp from its place under the
                // header, near the card's bottom edge. An offset does not change layout, so the
                // Column's size is unaffected.
                Text(
                    text = playlistItem.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                        .offset(x = 0.dp, y = cardHeight - 50.dp),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
        }
    }
}

/**
 * A 275 by 325dp card showing a large rank number, the sport badge, the title and the duration
 * over a cropped thumbnail.
 */
@Composable
fun CountedVideoCard(count: Int, videoItem: TrainingState, onClicked: () -> Unit) {
    FocusableCard(modifier = Modifier.size(275.dp, 325.dp)) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(enabled = true, onClick = remember(onClicked) { { onClicked() } })
        ) {
            AsyncImage(
                model = videoItem.thumbnail,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .scale(1.5f),
                contentScale = ContentScale.Crop,
            )
            Overlays.Gradient(Modifier.fillMaxSize())
            // SpaceBetween pins the number-and-badge row to the top and the title-and-duration
            // block to the bottom.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The displayLarge number is held to 75dp tall and moved up 16dp, which pulls
                    // it toward the top edge of the card.
                    Text(
                        text = count.toString(),
                        modifier = Modifier
                            .height(75.dp)
                            .offset(0.dp, (-16).dp),
                        color = Color.White,
                        style = MaterialTheme.typography.displayLarge,
                    )
                    SportBadge(videoItem.sport.value, videoItem.country)
                }
                Column {
                    Text(
                        text = videoItem.title,
                        modifier = Modifier.fillMaxWidth(),
                        color = Color.White,
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_clock),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            colorFilter = ColorFilter.tint(Color.White),
                        )
                        Text(
                            modifier = Modifier.padding(8.dp),
                            text = UnitFormatter.getInstance().getDurationStringAndUnit(videoItem.duration)!!,
                            color = Color.White,
                        )
                    }
                }
            }
        }
    }
}
