/*
 * Shows the title of a training state. Tags are shown only when the content-tags feature is
 * unlocked for the current app config and user context.
 */
package com.jalrilia.contentdetails

import fe.Feature
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.jalrilia.common.ui.TrainingState
import app.state.ApplicationState
import app.contentdetails.TrainingTitle

internal class TrainingStateContent(
    private val viewModel: ContentDetailsViewModel,
    private val stateRef: State<ApplicationState>,
) : @Composable (TrainingState) -> Unit {
    @Composable
    override fun invoke(
        trainingState: TrainingState,
    ) {
        val serverConfig = viewModel.appConfig
        // stateRef.value is read during composition, so a change to the application state
        // recomposes this and rechecks the feature.
        val adCheck = Feature.CONTENT_TAGS.isUnlocked(serverConfig, stateRef.value.userContext)
        TrainingTitle(
            trainingState = trainingState,
            showTags = adCheck,
        )
    }
}
