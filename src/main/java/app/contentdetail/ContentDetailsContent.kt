package app.contentdetail

import androidx.compose.runtime.Composable
import com.jalrilia.common.Country
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.user.UserObject
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * The TV details of a whole [TrainingState]: the details screen on the fields it takes one by
 * one, filled as the browse thumbnails fill the old route (missing values get defaults).
 */
@Composable
fun ContentDetailsContent(externalTrainingState: TrainingState, navigator: DestinationsNavigator) {
    val video = externalTrainingState
    ContentTvDetailsScreen(
        navArgs = ContentDetailsNavArgs(
            video.id,
            video.hashId ?: "0",
            video.author ?: UserObject(),
            video.duration,
            video.distance,
            video.elevation,
            video.avg,
            video.averageSpeed.toInt(),
            video.thumbnail ?: "",
            video.mapImageUrl ?: "",
            video.description,
            video.sessionFinishedCount ?: 0L,
            video.title,
            video.sport,
            video.country ?: Country(),
            JalriliaContent.SCENIC.key
        ),
        navigator = navigator
    )
}
