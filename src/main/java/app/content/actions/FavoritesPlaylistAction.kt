/*
 * A callback with no arguments. Each call builds a ShowAllScreen route for the FAVORITES category
 * and PLAYLIST content type, passes the constructor's categoryId as userId (it may be null), and
 * hands the route to the navigator.
 */
package app.content.actions

import app.navigation.screens.ShowAllScreen
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController

class FavoritesPlaylistAction(
    private val navigator: NavigationController,
    private val categoryId: Int?
) : () -> Unit {

    override fun invoke() {
        val route = ShowAllScreen.createRoute(
            category = JalriliaContentCategory.FAVORITES,
            type = ContentType.PLAYLIST,
            userId = categoryId
        )
        navigator.navigateTo(route)
    }
}
