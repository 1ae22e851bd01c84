/*
 * Holds a composable lambda that passes the view model, state and analytics unchanged to
 * MainScaffold.
 */
package app

import androidx.compose.runtime.Composable
import app.analytics.LogDispatcher
import app.state.ApplicationState
import com.jalrilia.MainViewModel

internal val MainScreenRecomposeLambda2: @Composable (MainViewModel, ApplicationState, LogDispatcher) -> Unit =
    { viewModel, uiState, analytics -> MainScaffold(
        viewModel = viewModel,
        uiState = uiState,
        analytics = analytics
    ) }
