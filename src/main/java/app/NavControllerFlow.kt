/*
 * Exposes the navigation controller's current destination to Compose as state, typed as
 * Destination.
 */
package app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavController
import com.jalrilia.destinations.Destination
import com.ramcosta.composedestinations.utils.currentDestinationFlow

@Composable
fun NavController.collectDestinations(): State<Destination?> {
    // The state reads null until the first destination is emitted.
    return TypedDestinationFlow(currentDestinationFlow).collectAsState(initial = null)
}
