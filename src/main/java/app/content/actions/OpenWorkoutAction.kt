/*
 * Navigates to the show-all list of the user's workouts, keyed by the given workout id, or to the
 * offers screen when the empty-item flag is set.
 */
package app.content.actions

import app.navigation.screens.OffersScreen
import app.navigation.screens.ShowAllScreen
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController

internal class OpenWorkoutAction(
    private val navigator: NavigationController,
    private val workoutId: Int?,
    private val useEmptyItem: Boolean,
) : () -> Unit {
    override fun invoke() {
        val requestedRoute =
            ShowAllScreen.createRoute(
                category = JalriliaContentCategory.MY_WORKOUT,
                type = ContentType.WORKOUT,
                userId = workoutId,
            )
        // useEmptyItem takes precedence: the workout route is still built but dropped, so a null
        // workoutId makes no difference then.
        val route =
            if (useEmptyItem) {
                OffersScreen
            } else {
                requestedRoute
            }
        navigator.navigateTo(route)
    }
}
