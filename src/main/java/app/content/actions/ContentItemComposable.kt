/*
 * Shows an ErrorDialog inside a Box padded 16 dp on each side. The dialog gets four fixed integer
 * arguments, with the third fixed at 0, and a retry action that navigates to the ShowAllScreen
 * route for the DOWNLOADED category.
 */
package app.content.actions

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.screens.ShowAllScreen
import app.ui.card.ErrorDialog
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController

class ContentItemComposable(
    private val screen: NavigationController
) {
    @Composable
    operator fun invoke() = Box(
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        // Keyed on screen, so the same lambda survives recomposition and is rebuilt only when a
        // different controller is passed in.
        val onRetry = remember(screen) {
            {
                screen.navigateTo(
                    ShowAllScreen.createRoute(
                        category = JalriliaContentCategory.DOWNLOADED
                    )
                )
            }
        }
        ErrorDialog(
            2131232115,
            2131231346,
            0,
            2132017750,
            onRetry,
        )
    }
}
