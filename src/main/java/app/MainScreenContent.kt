/*
 * Top-level screen inside a full-size box padded for the system bars. It shows the loading screen
 * until isReady becomes true, then the main scaffold. Back presses always go to the view model.
 */
package app

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.systemBarsPadding
import com.jalrilia.MainViewModel
import app.ui.ToggleSwitchPreview
import app.analytics.LogDispatcher
import app.state.ApplicationState

@Suppress("FunctionName")
@Composable
fun MainScreenContent(viewModel: MainViewModel, isReady: State<Boolean>, mainState: State<ApplicationState>) {
    ToggleSwitchPreview()
    val logger = LogDispatcher
    Box(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        // Reading both State values here makes this composable recompose when readiness or
        // application state changes.
        if (!isReady.value) {
            LoadingScreen(viewModel, mainState.value)
        } else {
            MainScaffold(viewModel, mainState.value, logger)
        }

        BackHandler(onBack = MainScreenCallback(viewModel))
    }
}
