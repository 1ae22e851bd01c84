/*
 * Composable body for an animated visibility block that shows the challenge choice screen. On each
 * composition it reads the current application state and builds a notification permission callback
 * from the expansion flag, context and view model. It also takes a remembered navigation action,
 * then passes both callbacks, with the view model's app state and the read state, to
 * ChallengeChoiceScreen.showChallengeChoices.
 */
package app.browse.ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.browse.ui2.ChallengeChoiceScreen
import app.state.ApplicationState
import com.jalrilia.browse.BrowseViewModel
import navigation.NavigationController

/**
 * Content shown inside the animated challenge choice section.
 */
internal class BrowseAnimatedContent(
    private val viewModel: BrowseViewModel,
    private val onSelect: NavigationController,
    private val valueState: State<ApplicationState>,
    private val context: Context,
    private val isExpanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Reading valueState.value inside the composable makes this body recompose when the
        // application state changes.
        val appState2 = valueState.value
        // Unlike onNavigate, this callback is not remembered, so a new instance is built on every
        // recomposition.
        val requestNotificationPermission = RequestNotificationPermission(isExpanded, context, viewModel)
        // Remembered navigation callback, recreated only when the navigator changes
        val onNavigate = remember(onSelect) { NavigateAction(onSelect) }
        ChallengeChoiceScreen.showChallengeChoices(
            viewModel.appState,
            appState2,
            requestNotificationPermission,
            onNavigate,
        )
    }
}
