/*
 * Navigates to destination.destination after popping the back stack to the graph's start
 * destination, which stays because inclusive is not set.
 */
package app.ui

import androidx.navigation.NavController
import app.navigation.LabelData
import com.ramcosta.composedestinations.navigation.navigate

class NavigateToDirectionAction(
    @JvmField val navController: NavController,
    @JvmField val destination: LabelData
) : () -> Unit {
    override fun invoke() {
        navController.navigate(destination.destination) {
            popUpTo(navController.graph.startDestinationId)
        }
    }
}
