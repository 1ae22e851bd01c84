package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import navtypes.ContentIdNavType
import results.ObservedState
import nav.destination.ComposableNavScope
import navigation.compose.Named
import navigation.compose.RouteFactory
import navigation.compose.TransitionSpec
import navargs.navArgument
import navbase.NavArgument

object MultiplayerDetailsScreen : ResultCallback {
  public override val deepLinks: List<NavDeepLink> = listOf()

  public override val namedArgs: List<NavArgument> = listOf(navArgument("id") {
    type = ContentIdNavType.instance
  })

  public override val route: String = "multiplayer_details_screen" + "/{id}"

  public override val routeTemplate: String = "multiplayer_details_screen"

  public override val transitions: TransitionSpec = TransitionSpec.EmptySpec

  public override fun parseArguments(bundle: Bundle?): Any {
    // Any value under "id" that is not an Int is treated as absent and throws.
    val id = bundle?.get("id") as? Int
    if (id == null) throw RuntimeException("'id' argument is mandatory, but was not present!")
    return NavArgs(
        id = id)
  }

  @Composable
  public override fun ComposableNavScope<*>.renderContent() {
    @Suppress("UNCHECKED_CAST")
    val arguments = arguments as NavArgs

    // Watches for a Boolean result keyed by PlanningScreenDestination and passes it on as
    // workoutSelected.
    val workoutSelected = ObservedState.observe<Boolean>(
        backStackEntry,
        PlanningScreenDestination::class,
    )
    // This call is fully qualified because this object has the same name in the same package.
    app.navigation.screens.MultiplayerDetailsScreen(
        arguments.id,
        appNavigator,
        workoutSelected = workoutSelected,
    )
  }

  /**
   * Builds "multiplayer_details_screen/<id>" to match the "/{id}" route template. For example, 42
   * gives "multiplayer_details_screen/42".
   */
  public fun createRoute(id: Int): Named =
      RouteFactory.create("multiplayer_details_screen/${id.toString()}")

  data class NavArgs(
    val id: Int,
  )
}
