package app.contentdetail

import androidx.compose.runtime.Composable
import app.browse.ui.contentDetailsNavArgs
import com.jalrilia.common.ui.TrainingState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * The TV details of a whole [TrainingState]: the details screen on the fields it takes one by
 * one, filled as the browse thumbnails fill the old route (missing values get defaults).
 */
@Composable
fun ContentDetailsContent(externalTrainingState: TrainingState, navigator: DestinationsNavigator) {
    ContentTvDetailsScreen(
        navArgs = contentDetailsNavArgs(externalTrainingState),
        navigator = navigator
    )
}
