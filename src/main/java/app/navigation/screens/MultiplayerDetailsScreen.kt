/*
 * Defines a destination keyed by a single mandatory integer id in the path, so createRoute(42)
 * gives multiplayer_details_screen/42. argsFrom reads id back from the Bundle and throws when it
 * is absent or not an Int. Content forwards id and the navigator together with a recipient for a
 * Boolean result from PlanningScreenDestination.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.scope.DestinationScope
import navigation.compose.Route
import navigation.compose.RouteFactory
import com.ramcosta.composedestinations.spec.DestinationStyle
import androidx.navigation.navArgument
import androidx.navigation.NamedNavArgument

object MultiplayerDetailsScreen : Destination<MultiplayerDetailsScreen.NavArgs> {
  /**
   * No deep links are declared, so this screen is reached through its route.
   */
  public override val deepLinks: List<NavDeepLink> = listOf()

  public override val arguments: List<NamedNavArgument> = listOf(navArgument("id") {
    type = DestinationsIntNavType
  })

  public override val route: String = "multiplayer_details_screen" + "/{id}"

  public override val baseRoute: String = "multiplayer_details_screen"

  public override val style: DestinationStyle = DestinationStyle.Default

  public override fun argsFrom(bundle: Bundle?): NavArgs {
    val id = bundle?.get("id") as? Int
    if (id == null) throw RuntimeException("'id' argument is mandatory, but was not present!")
    return NavArgs(
        id = id)
  }

  @Composable
  public override fun DestinationScope<NavArgs>.Content() {

    // The recipient is created in this scope so that the Boolean result sent back by
    // PlanningScreenDestination reaches the screen as workoutSelected.
    val workoutSelected = resultRecipient<PlanningScreenDestination, Boolean>()
    app.navigation.screens.MultiplayerDetailsScreen(
        navArgs.id,
        navigator,
        workoutSelected = workoutSelected,
    )
  }

  public fun createRoute(id: Int): Route =
      RouteFactory.create("multiplayer_details_screen/${id.toString()}")

  data class NavArgs(
    val id: Int,
  )
}
