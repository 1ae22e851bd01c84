/*
 * A callback with no arguments. Each call opens the ShowAllScreen listing for the MY_COACHING
 * category and COACHING content type, passing categoryId through as userId, which may be null.
 */
package app.content.actions

import app.navigation.screens.ShowAllScreen
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController

class MyCoachingAction(
    private val navigator: NavigationController,
    private val categoryId: Int?
) : () -> Unit {

    override fun invoke() {
        val route = ShowAllScreen.createRoute(
            category = JalriliaContentCategory.MY_COACHING,
            type = ContentType.COACHING,
            userId = categoryId
        )
        navigator.navigateTo(route)
    }
}
