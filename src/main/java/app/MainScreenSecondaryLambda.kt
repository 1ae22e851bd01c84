package app

import Y.F0_2
import androidx.compose.runtime.Composer
import androidx.navigation.NavHostController
import app.core.AppConfig
import d6.b_2
import app.state.ApplicationState

/**
 * Restart lambda for RoundedSheet. It reuses the captured arguments and sets bit 0 of changed
 * before forwarding.
 */
@Suppress("FunctionName")
fun MainScreenSecondaryLambda(state: ApplicationState, user: AppConfig, modifier: NavHostController, actions: b_2, changed: Int): (Composer, Int) -> Unit =
    { composer: Composer, _: Int ->
        RoundedSheet(state, user, modifier, actions, composer, F0_2.a(changed or 1))
    }
