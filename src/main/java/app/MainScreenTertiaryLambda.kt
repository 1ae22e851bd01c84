/*
 * Wraps NavigationHost, with the captured controller and padding, as a composable lambda.
 */
package app

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Suppress("FunctionName")
fun MainScreenTertiaryLambda(modifier: NavHostController, padding: ApplicationPaddingState): @Composable () -> Unit =
    {
        NavigationHost(modifier, padding)
    }
