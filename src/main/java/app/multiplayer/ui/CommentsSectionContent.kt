/*
 * Renders a multiplayer event's comments section as a composable function object: a header that
 * opens the full comments screen for the event's video, then a horizontal row of comment cards.
 * The header click and each card's callback both go through the same navigator. The event supplies
 * the video id, and the section type comes from its training state. The list passed to invoke is
 * drawn exactly as given, so an empty list leaves only the header and an empty row.
 */
package app.multiplayer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.screens.CommentsScreen
import app.navigation.screens.ProfileBisScreen
import app.ui.AuthorListItem
import app.ui.CommentCard
import com.jalrilia.R
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.comment.CommentsObject
import navigation.NavigationController

/**
 * Implements a composable function type, so an instance can be passed wherever a content lambda
 * taking the comment list is expected.
 */
class CommentsSectionContent(
    private val navigator: NavigationController,
    private val event: MultiplayerEvent,
) : @Composable (List<CommentsObject>) -> Unit {
    @Composable
    override fun invoke(allComments: List<CommentsObject>) {
        val maxPadding = 16.dp
        // infoPadding equals maxPadding, so all four sides of the header get 16.dp, the same
        // spacing the row uses between and around cards.
        val infoPadding =
            maxPadding
        val infoSectionPadding = PaddingValues(
            start = infoPadding,
            top = infoPadding,
            end = infoPadding,
            bottom = infoPadding
        )
        AuthorListItem(
            title = stringResource(R.string.comments_upper),
            padding = infoSectionPadding,
            onClick = {
                navigator.navigateTo(
                    CommentsScreen.createRoute(
                        contentId = event.video.id,
                        secondaryId = null,
                        sectionType = event.toTrainingState(event.video).contentType
                    )
                )
            },
        )

        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = maxPadding),
            horizontalArrangement = Arrangement.spacedBy(maxPadding),
        ) {
            val commentsList = allComments
            // Items are declared by count with an index lookup and no keys, so Compose tracks each
            // card by its position in the list.
            items(
                count = commentsList.size,
            ) { index ->
                val comment = commentsList[index]
                // The card reports a user id, which is turned into a profile route for that user.
                CommentCard(comment) { uid ->
                    navigator.navigateTo(ProfileBisScreen.toRoute(uid))
                }
            }
        }
    }
}
