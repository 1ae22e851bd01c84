package app

import Y.F0_2
import androidx.compose.runtime.Composer
import androidx.navigation.NavHostController

/**
 * Restart lambda that redraws NavigationHost with the same controller and padding.
 */
@Suppress("FunctionName")
fun MainScreenTertiaryLambda(modifier: NavHostController, padding: ViewportSize, changed: Int): (Composer, Int) -> Unit =
    { composer: Composer, _: Int ->
        NavigationHost(modifier, padding, composer, F0_2.a(changed or 1))
    }
