/*
 * Shows the same padded ErrorDialog with the same retry navigation to the DOWNLOADED ShowAllScreen
 * route. The difference is that the third argument comes from the totalItems of the
 * ResourcePaginated passed to invoke, where ContentItemComposable passes 0.
 */
package app.content.actions

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ResourcePaginated
import app.navigation.screens.ShowAllScreen
import app.ui.card.ErrorDialog
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController

class ContentItemRowContent(
    private val screen: NavigationController
) {
    @Composable
    operator fun invoke(it: ResourcePaginated<*>) = Box(
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        // Remembered per controller only, so a new page changes totalItems in the dialog call but
        // not this lambda.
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
            it.totalItems,
            2132017750,
            onRetry,
        )
    }
}
