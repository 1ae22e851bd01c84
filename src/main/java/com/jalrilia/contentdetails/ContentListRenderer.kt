/*
 * Renders the favourite section for a list of training states. The user context comes from the
 * shared application state, and the click handlers are built from the view model and navigator.
 */
package com.jalrilia.contentdetails

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import navigation.NavigationController
import app.state.ApplicationState
import app.contentdetails.FavoriteSection
import com.jalrilia.common.ui.TrainingState

internal class ContentListRenderer(
    private val navigator: NavigationController,
    private val stateRef: State<ApplicationState>,
    private val viewModel: ContentDetailsViewModel,
) : @Composable (List<TrainingState>) -> Unit {
    @Composable
    override fun invoke(
        content: List<TrainingState>,
    ) {
        // Only the section-click handler is remembered, keyed on navigator, so it is rebuilt just
        // when the navigator changes. The favourite handler is recreated on every composition.
        FavoriteSection(
            userContext = stateRef.value.userContext,
            listSection = content,
            onFavoriteClick = FavoriteStateLambda(
                viewModel = viewModel,
            ),
            onSectionClick = remember(navigator) {
                TrainingStateActionLambda(
                    trainingActions = navigator,
                )
            },
        )
    }
}
