package app.browse.ui

import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.Resource
import app.state.ApplicationState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Shows the browse content with the captured arguments.
 */
internal fun TrainingListContent2(browseModel: BrowseViewModel,
                                  contentState: MutableState<JalriliaContent?>,
                                  trainingStates: Resource<List<TrainingState>>,
                                  advertisement: ApplicationState,
                                  onTrainingClick: (TrainingState) -> Unit
): @Composable () -> Unit = {
    showBrowseContent(advertisement = advertisement, browseModel = browseModel, contentState = contentState,
        trainingStates = trainingStates, onTrainingClick = onTrainingClick)
}
