/*
 * Click action usable wherever a () -> Unit is expected: it navigates to the ShowAllScreen route
 * built with both category and content type set to MY_FAVORITES.
 */
package app.content.actions

import app.navigation.screens.ShowAllScreen
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController

class MyFavoritesClickHandler(
    private val screen: NavigationController
) : () -> Unit {
    override fun invoke() {
        screen.navigateTo(
            ShowAllScreen.createRoute(
                category = JalriliaContentCategory.MY_FAVORITES,
                type = ContentType.MY_FAVORITES
            )
        )
    }
}
