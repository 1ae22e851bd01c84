/*
 * Entry point that forwards an optional user id and the navigator to ProfileScreen.
 */
package app.profile

import androidx.compose.runtime.Composable
import navigation.NavigationController

@Composable
fun ProfileNavigation(id: Int? = null, navigator: NavigationController) {
    ProfileScreen(userId = id, navigator = navigator)
}
