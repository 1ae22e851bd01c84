/*
 * Draws the content-details area as a full-width, 432 dp black box that holds the training video
 * and the details body, both driven by the TrainingState passed to invoke. The constructor
 * supplies fixed collaborators, and its own trainingState only decides whether the favourite view
 * model's state applies. One MutableState<Boolean> feeds the video, the body and the toggle
 * callback, so a change to it recomposes the box.
 */
package com.jalrilia.contentdetails

import fe.Feature
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalrilia.favorite.FavoriteViewModel
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.state.ApplicationState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.download.DownloadControls.DownloadInputState
import com.jalrilia.like.LikeState
import com.jalrilia.training.JalriliaContent
import app.contentdetails.ContentDetailsScreens.ContentDetailsBody
import navigation.NavigationController
import video.player.TrainingVideoContent

internal class ContentDetailsContentLambda(
    val viewModel: ContentDetailsViewModel,
    val trainingState: TrainingState,
    val content: JalriliaContent,
    val likeState: LikeState,
    val trainingActions: NavigationController,
    val downloadManager: DownloadInputState,
    val booleanState: MutableState<Boolean>,
    val detailsState: State<ApplicationState>
) {

    @Composable
    operator fun invoke(value: TrainingState) {
       // The height is fixed, so the video and the body are stacked in one box of this size, and
       // clipping keeps their drawing inside it.
       val modifier: Modifier = Modifier
           .background(Color.Black, RectangleShape)
           .fillMaxWidth(1.0f)
           .height(432.dp)
           .clip(RectangleShape)
        Box(modifier = modifier) {

            TrainingVideoContent(
                value,
                viewModel.playerEnabled,
                booleanState.value
            )
            // Favorite state comes from the constructor's trainingState, not from the invoke
            // argument, unless a favourite button of this screen set it since (it survives the
            // body's rebuilds).
            val favoriteState = hiltViewModel<FavoriteViewModel>().favoriteState.collectAsState().value
                ?.takeIf { it.contentId == trainingState.id && it.contentType == trainingState.contentType } ?: trainingState.toFavoriteState()
            // This is the same flag value the video got above, so both children see one value per
            // pass.
            val booleanValue = booleanState.value
            // Reading detailsState.value here recomposes the box when the application state
            // changes, so download access follows the current user context.
            val isAllowed = Feature.DOWNLOAD.isUnlocked(viewModel.featureFlags, detailsState.value.userContext)
            // The callbacks are remembered so they keep their identity across recompositions
            val shareAction = remember(trainingActions) { ShareScreenLambda(trainingActions) }
            // Keyed on nothing, so it keeps the first booleanState for as long as this call stays
            // in the composition.
            val toggleAction = remember { ToggleStateLambda(booleanState) }
            ContentDetailsBody(
                content, value, favoriteState, likeState,
                shareAction,
                booleanValue,
                toggleAction,
                downloadManager,
                isAllowed
            )
        }
    }

}
