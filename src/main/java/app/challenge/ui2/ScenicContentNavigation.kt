/*
 * Click callback that opens the show-all list of scenic content across all content categories for
 * the currently selected sport.
 */
package app.challenge.ui2

import app.navigation.screens.ShowAllScreen
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import androidx.compose.runtime.MutableState
import navigation.NavigationController

internal class ScenicContentNavigation(
    private val navigator: NavigationController,
    private val sportState: MutableState<JalriliaSport>,
) : () -> Unit {

    override fun invoke() {
        // Reading the value on each click picks up any sport selected after this handler was
        // built. For example, switching to another sport and then clicking routes to that sport.
        val sportModel = sportState.value

        val route =
            ShowAllScreen.createRoute(
                category = JalriliaContentCategory.ALL_CONTENT,
                sport = sportModel,
                content = JalriliaContent.SCENIC,
            )
        navigator.navigateTo(route)
    }
}
