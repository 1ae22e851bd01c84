package app

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.jalrilia.MainViewModel
import app.analytics.LogDispatcher
import app.state.ApplicationState

/**
 * Restart lambda that redraws HomeOverlays with the captured arguments.
 */
@Suppress("FunctionName")
fun MainScreenRecomposeLambda(viewModel: MainViewModel, state: ApplicationState, logger: LogDispatcher, modifier: NavHostController): @Composable () -> Unit =
    {
        HomeOverlays(viewModel, state, logger, modifier)
    }
