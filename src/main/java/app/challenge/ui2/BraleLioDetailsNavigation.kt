/*
 * Click callback that builds the BraleLio details route from the response given at construction
 * and hands that route to the navigator.
 */
package app.challenge.ui2

import app.navigation.screens.BraleLioDetailsScreen
import com.jalrilia.api.personnalchallenge.BraleLioResponse
import navigation.NavigationController

internal class BraleLioDetailsNavigation(
    private val navigator: NavigationController,
    private val response: BraleLioResponse,
) : () -> Unit {

    override fun invoke() {
        val route = BraleLioDetailsScreen.createRoute(
            response
        )
        navigator.navigateTo(route)
    }
}
