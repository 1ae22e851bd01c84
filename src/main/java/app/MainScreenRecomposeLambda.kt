package app

import Y.F0_2
import androidx.compose.runtime.Composer
import androidx.navigation.NavHostController
import com.jalrilia.MainViewModel
import app.analytics.LogDispatcher
import app.state.ApplicationState

/**
 * Restart lambda that redraws HomeOverlays with the captured arguments. Bit 0 is always set in the
 * forwarded changed flags.
 */
@Suppress("FunctionName")
fun MainScreenRecomposeLambda(viewModel: MainViewModel, state: ApplicationState, logger: LogDispatcher, modifier: NavHostController, changed: Int): (Composer, Int) -> Unit =
    { composer: Composer, _: Int ->
        HomeOverlays(viewModel, state, logger, modifier, composer, F0_2.a(changed or 1))
    }
