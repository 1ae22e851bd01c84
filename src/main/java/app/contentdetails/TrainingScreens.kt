/*
 * Jetpack Compose building blocks for a training detail screen, each reading from a TrainingState
 * or from lists and callbacks handed in by the caller. TrainingDetails builds the top block from
 * TrainingHeader, TrainingCoverImage and a row of stats. The section composables (comments,
 * ranking, favorites, description) each emit an AuthorListItem title followed by a list widget. No
 * composable holds its own state. Clicks are handed back through lambdas or sent to the
 * NavigationController, so the caller decides what happens next.
 */
package app.contentdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.core.AppConfig
import fe.Feature
import checksum.UnitFormatter
import app.navigation.screens.ProfileBisScreen
import app.ui.CardSize
import app.ui.CommentList
import app.ui.ActionButton
import app.ui.RankingList
import app.ui.RankingRow
import app.ui.TagList
import app.ui.AuthorListItem
import app.ui.Top10List
import app.ui.expandableText
import coil.compose.AsyncImage
import app.ui.theme.ColorPalette
import app.ui.theme.scaledSize
import app.state.UserContext
import navigation.NavigationController
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.comment.CommentsObject
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.favorite.FavoriteState
import com.jalrilia.ranking.RankObject
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.Flow

/**
 * Nothing is drawn for the NO_COVER sport. SCENIC and MAP_MODE content show the section image
 * under a fade, and every other content type shows the chart image. In either case a null URL
 * means nothing is drawn.
 */
@Composable
fun TrainingCoverImage(
    modifier: Modifier = Modifier,
    trainingState: TrainingState,
    backgroundColor: Color = MaterialTheme.colorScheme.secondaryContainer
) {
    if (trainingState.sport != JalriliaSport.NO_COVER) {
        if (trainingState.contentType != ContentType.SCENIC &&
            trainingState.contentType != ContentType.MAP_MODE) {
            // Uses FillBounds, so the chart is stretched to the full padded width and to the
            // height it loads at, without keeping its aspect ratio.
            trainingState.chartUrl?.let {
                AsyncImage(
                    model = it,
                    contentDescription = stringResource(2132017652),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = scaledSize(16), vertical = scaledSize(0)),
                    contentScale = ContentScale.FillBounds
                )
            }
        } else {
            trainingState.sectionImageUrl?.let {
                // The overlay uses matchParentSize, so it only covers the Box as sized by the
                // 90-unit image. On that image the top half (0 to 45) stays clear, it reaches half
                // alpha at 72 and it is fully opaque at 90. This blends the picture into the
                // background color, which by default matches TrainingDetails' container.
                Box(modifier = modifier) {
                    // Section image at top
                    AsyncImage(
                        model = it,
                        contentDescription = stringResource(2132017652),
                        modifier = Modifier
                            .height(scaledSize(90))
                            .fillMaxWidth(),
                        alignment = Alignment.TopCenter,
                        contentScale = ContentScale.FillBounds
                    )

                    // Gradient overlay fading into the background color at the bottom
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .background(
                                Brush.verticalGradient(
                                    0.0f to Color.Transparent,
                                    0.5f to Color.Transparent,
                                    0.8f to backgroundColor.copy(alpha = 0.5f),
                                    1.0f to backgroundColor
                                )
                            )
                    )
                }
            }
        }
    }


}

/**
 * Shows a section title that opens the full comment list, then the given comments. The id that
 * CommentList reports for a tapped user is turned into a ProfileBisScreen route and navigated to
 * directly.
 */
@Composable
fun CommentsSection(navController: NavigationController, listComment: List<CommentsObject>, onClickShowAll: () -> Unit) {
    AuthorListItem(
        title = stringResource(2132019537),
        onClick = { onClickShowAll() }
    )
    CommentList(
        listComment = listComment,
        clickOnUser = { commentId ->
            navController.navigateTo(ProfileBisScreen.toRoute(commentId))
        },
    )

}

/**
 * Title and button are emitted without a layout of their own, so their arrangement depends on the
 * caller's layout scope.
 */
@Composable
fun ShowAllButton(
    click: () -> Unit
) {
        AuthorListItem(title = stringResource(2132019537))
        ActionButton(onClick = {
            click.invoke()
        })
}

@Composable
fun TrainingDetails(trainingState: TrainingState) {

    // The whole block sits on secondaryContainer, the same color TrainingCoverImage fades into by
    // default, so the image edge blends in.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.secondaryContainer)
    ) {
        Box(
            modifier = Modifier.padding(16.dp, 12.dp)
        ) {
            TrainingHeader(
                trainingState = trainingState,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                showActions = true
            )
        }

        // Training Image
        TrainingCoverImage(modifier = Modifier.padding(16.dp, 0.dp), trainingState = trainingState)

        // Padding on an empty Spacer becomes its size, so 16dp top plus 16dp bottom gives a 32dp
        // gap.
        Spacer(modifier = Modifier.padding(vertical = 16.dp))

        // Each stat that is shown gets weight 1f, so the visible ones split the row equally. For
        // example, with two of the three present, each takes half the width.
        Row(modifier = Modifier.padding(16.dp, 0.dp)) {
            // A speed of exactly 0.0f is treated as unknown and hides the whole stat.
            if (trainingState.averageSpeed != 0.0f) {
                Row(modifier = Modifier.weight(1f)) {
                    Text(
                        text = stringResource(2132017370) + " : ",
                        color = colorResource(R.color.detail_text),
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // The value and the unit both come from the shared UnitFormatter instance and
                    // are joined with a space.
                    val speed = UnitFormatter.getInstance().format(false, trainingState.averageSpeed)
                    val speedUnit = UnitFormatter.getInstance().getUnit(UnitFormatter.MetricType.SPEED)
                    Text(
                        text = "$speed $speedUnit",
                        color = colorResource(R.color.detail_text),
                        textAlign = TextAlign.Start,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }

            // The row is hidden when avg is 0.
            trainingState.avg.let { dist ->
                if (dist != 0f) {
                    Row(modifier = Modifier.weight(1f)) {
                        Text(
                            text = stringResource(2132017851) + " : ",
                            color = colorResource(R.color.detail_text),
                            textAlign = TextAlign.Start,
                            style = MaterialTheme.typography.bodySmall
                        )
                        // The value is shown as the raw Float string, for example 3.5f displays as
                        // "3.5", with no unit and no rounding.
                        Text(
                            text = "$dist",
                            color = colorResource(R.color.detail_text),
                            textAlign = TextAlign.Start,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }

            // The enum name is title-cased, so a name like "EXPERT" becomes "Expert". It is put
            // before the lowercased resource label, and the numeric value follows in its own Text.
            trainingState.difficultyLevel?.let { level ->
                Row(modifier = Modifier.weight(1f)) {
                    val label = level.name.lowercase().replaceFirstChar { it.uppercase() }
                    Text(
                        text = "$label ${stringResource(2132018923).lowercase()}: ",
                        color = colorResource(R.color.detail_text),
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Text(
                        text = level.value.toString(),
                        color = colorResource(R.color.detail_text),
                        textAlign = TextAlign.Start,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }

        // Same Spacer technique as above: 8dp each side gives a 16dp gap before the divider.
        Spacer(modifier = Modifier.padding(vertical = 8.dp))

        HorizontalDivider(color = MaterialTheme.colorScheme.background)

        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(2131231387),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = ColorPalette.swatch5
            )
            // Calories are shown with plain string interpolation, so zero is still displayed,
            // unlike the speed and avg stats.
            Text(
                text = "${trainingState.calories}",
                color = ColorPalette.swatch5,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = stringResource(2132019502),
                color = ColorPalette.swatch5,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }


}

/**
 * The ranking list, its "show all" action and the optional row for the current user all live here.
 */
@Composable
fun RankingSection(
    list:List<RankObject>?,
    rankObject: RankObject?,
    userObject: UserObject?,
    onShowAllClick: () -> Unit,
    onAvatarClick: (UserObject) -> Unit,
    onScoreClick: (Int) -> Unit,
    jalriliaContext: AppConfig

) {
    // The title is clickable only when a list exists. With a null list, RankingList receives null
    // rankings.
    if (list != null) {
        AuthorListItem(title = stringResource(2132019548), onClick = onShowAllClick)
    } else {
        AuthorListItem(title = stringResource(2132019548))
    }

    // Each RankObject is mapped to its UI state. RankingList may report a null id on a score
    // click, and those clicks are dropped rather than passed on to onScoreClick.
    RankingList(
        rankings = list?.map { it.toUiState() },
        onAvatarClick = onAvatarClick,
        onScoreClick = { id -> id?.let(onScoreClick) }
    )

    // The user's own ranking row needs both the USER_RANK feature to be enabled and a non-null
    // userObject. The row receives rankObject's state, which can still be null when userObject is
    // present.
    if (Feature.USER_RANK.isEnabled(jalriliaContext, null)) {
        userObject?.let {
            // The 8dp spacers on both sides are inside the let block, so no gap is left when the
            // row is hidden.
            Spacer(modifier = Modifier.size(8.dp))
            RankingRow(rankState = rankObject?.toUiState(), onScoreClick = onScoreClick)
            Spacer(modifier = Modifier.size(8.dp))
        }
    }
}


/**
 * Shows a titled small-card list of sections. A tapped card is passed back as its TrainingState
 * through onSectionClick.
 */
@Composable
fun FavoriteSection(
    userContext: UserContext,
    listSection: List<TrainingState>,
    onFavoriteClick: (FavoriteState) -> Flow<Unit> = { emptyFlow() },
    onSectionClick: (TrainingState) -> Unit
) {
    AuthorListItem(title = stringResource(2132019176))
    Top10List(
        listVideoTop10 = listSection,
        cardSize = CardSize.SMALL,
        onCardClicked = { video -> onSectionClick(video) },
        userContext = userContext
    )

}

@Composable
fun TrainingTitle(trainingState: TrainingState,showTags :Boolean) {

    AuthorListItem(title = stringResource(2132018661))
    // A null description falls back to a string resource, so the expandable text always gets a
    // value. It collapses to 3 lines with a toggle to expand.
    val description = trainingState.description ?: stringResource(2132019620)
    expandableText(
        modifier = Modifier.padding(horizontal = 16.dp),
        text = description,
        color = ColorPalette.swatch5,
        maxLines = 3,
        showToggle = true
    )

    // Tags are drawn only when asked for and the list is non-null. An empty list is still passed to TagList.
    if (showTags) trainingState.tags?.let { tags ->
        TagList(listTag = tags, modifier = Modifier.padding(horizontal = 16.dp))
    }
}
