/*
 * Draws a Material 3 bottom bar with four fixed entries, working from the navigation controller's
 * current destination. One prefix test on the current route decides both whether the bar appears
 * at all and which entries are highlighted.
 */
package app.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.app.NavGraphs
import app.app.currentDestinationAsState
import app.app.startAppDestination
import app.navigation.LabelData
import app.ui.theme.InactiveColor

/**
 * Bottom Navigation Bar
 *
 * The primary navigation bar for the main app sections (Browse, Challenge, Feed, Profile).
 * It is only shown while the current destination belongs to one of these sections.
 */
@Composable
fun BottomNavigationBar(
    navController: NavController,
) {
    // The order of this list is the order in which the entries appear in the bar.
    val items = listOf(
        LabelData.Browse,
        LabelData.Challenge,
        LabelData.Feed,
        LabelData.Profile
    )

    // When the state holds no destination, the root graph's start destination is used instead.
    val navigationPlaceholder = navController.currentDestinationAsState().value
        ?: NavGraphs.root.startAppDestination
    val currentRoute = navigationPlaceholder.route

    // True when some entry's route begins with the current route. For example, a current route
    // "feed" matches an entry route "feed/home", but a current route "feed/home" does not match an
    // entry route "feed".
    val shouldShow =
        items.any { it.screen.route.startsWith(currentRoute, ignoreCase = false) }

    // Returning here emits nothing, so the bar takes no space on other screens.
    if (!shouldShow) return

    // The container uses secondaryContainer, selected entries use primary, and unselected entries
    // use InactiveColor.
    NavigationBar(
        containerColor = MaterialTheme.colorScheme.secondaryContainer,
    ) {
        items.forEach { item ->
            val selected = item.screen.route.startsWith(currentRoute, ignoreCase = false)
            // A selected entry swaps to its selectedIcon. The icon has no content description
            // because the text label beneath it names the entry.
            NavigationBarItem(
                selected = selected,
                onClick = NavigateToDirectionAction(navController, item),
                icon = {
                    Icon(
                        painter = painterResource(if (selected) item.selectedIcon else item.icon),
                        contentDescription = null
                    )
                },
                label = { Text(stringResource(item.label)) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = MaterialTheme.colorScheme.primary,
                    selectedTextColor = MaterialTheme.colorScheme.primary,
                    unselectedIconColor = InactiveColor,
                    unselectedTextColor = InactiveColor
                )
            )
        }
    }
}
