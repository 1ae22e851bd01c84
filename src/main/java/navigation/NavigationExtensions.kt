/*
 * Navigates to the Route's route string without setting any navigation options.
 */
package navigation

import androidx.navigation.NavHostController
import navigation.compose.Route

fun NavHostController.navigateTo(route: Route) {
    navigate(route = route.route, builder = NoOpNavOptionsBuilder)
}
