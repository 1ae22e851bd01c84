/*
 * Renders the comments section for an event that has no comments: a header with the same 16.dp
 * padding as the populated section, then a full-width button. The button builds the same comments
 * route for the event's video (video id, null secondary id, content type from the training state),
 * so it is the way into the comments screen from this state.
 */
package app.multiplayer.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.screens.CommentsScreen
import app.ui.ActionButton
import app.ui.AuthorListItem
import app.ui.theme.scaledSize
import com.jalrilia.R
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import navigation.NavigationController

class EmptyStateContent(
    private val navigator: NavigationController,
    private val event: MultiplayerEvent,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val maxPadding = 16.dp
        val infoPadding =
            maxPadding
        val infoSectionPadding = PaddingValues(
            start = infoPadding,
            top = infoPadding,
            end = infoPadding,
            bottom = infoPadding
        )

        // Unlike the populated section, no onClick is passed to the header here; navigation is
        // left to the button below.
        AuthorListItem(
            title = stringResource(R.string.comments_upper),
            padding = infoSectionPadding,
        )

        // Horizontal padding uses scaledSize(16) rather than the fixed 16.dp of the header.
        ActionButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = scaledSize(16)),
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
    }
}
