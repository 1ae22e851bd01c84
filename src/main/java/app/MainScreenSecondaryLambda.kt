package app

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.core.AppConfig
import app.state.ApplicationState
import scaffold.ScaffoldState

/**
 * Restart lambda for RoundedSheet. It reuses the captured arguments.
 */
@Suppress("FunctionName")
fun MainScreenSecondaryLambda(state: ApplicationState, user: AppConfig, modifier: NavHostController, actions: ScaffoldState): @Composable () -> Unit =
    {
        RoundedSheet(state, user, modifier, actions)
    }
