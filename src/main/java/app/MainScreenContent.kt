package app

import D.b1_2
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.NoInspectorInfo
import com.jalrilia.MainViewModel
import components.ToggleSwitchPreview
import app.analytics.LogDispatcher
import app.lifecycle.BackHandler
import app.state.ApplicationState

@Suppress("FunctionName")
@Composable
fun MainScreenContent(viewModel: MainViewModel, isReady: State<Boolean>, mainState: State<ApplicationState>) {
    ToggleSwitchPreview()
    val logger = LogDispatcher
    Box(modifier = Modifier.fillMaxSize().composed(NoInspectorInfo, b1_2(3))) {
        // Until isReady is true, only the loading screen is shown. The scaffold and its logger are
        // composed after that.
        if (!isReady.value) {
            LoadingScreen(viewModel, mainState.value)
        } else {
            MainScaffold(viewModel, mainState.value, logger)
        }

        // The back handler sits outside the branch, so back is intercepted during loading too.
        BackHandler(onBackPressed = MainScreenCallback(viewModel))
    }
}
