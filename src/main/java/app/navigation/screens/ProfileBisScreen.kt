/*
 * Declares a navigation destination for an optional integer profileId, and shows ProfileNavigation
 * with that id and the navigator. The id can arrive through the route's query parameter, through a
 * deep link that carries it in the path, or through toRoute, and argsFrom reads it back from the
 * argument bundle.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import app.profile.ProfileNavigation
import com.ramcosta.composedestinations.spec.DestinationStyle
import navigation.compose.RouteFactory

object ProfileBisScreen : Destination<ProfileBisScreen.NavArgs> {

  val ROUTE = "profile_bis_screen" + "?profileId={profileId}"

  override val route = ROUTE

  override val style = DestinationStyle.Default

  @Composable
  override fun DestinationScope<NavArgs>.Content() {
    ProfileNavigation(
      id = navArgs.profileId,
      navigator = navigator,
    )
  }

  override val deepLinks
    get() = listOf(
      navDeepLink {
        uriPattern = "https://www.videoride.example/profile/{profileId}"
      },
      navDeepLink {
        uriPattern = "com.videoride.training://profile/{profileId}"
      },
      navDeepLink {
        uriPattern = "com.fitgear.routes://profile/{profileId}"
      },
    )

  /**
   * A null bundle, a missing key or a value that is not an Int each give a null profileId rather
   * than an exception, through the safe call and the as? cast.
   */
  override fun argsFrom(bundle: Bundle?) = NavArgs(
    profileId = bundle?.get("profileId") as? Int,
  )

  override val arguments
    get() = listOf(
      navArgument("profileId") {
        type = DestinationsIntNavType
        // Must stay true, because Navigation accepts the null defaultValue below only for a
        // nullable argument.
        nullable = true
        defaultValue = null
      },
    )

  override val baseRoute = "profile_bis_screen"

  data class NavArgs(
    val profileId: Int? = null,
  ) {
  }

  // A null id is written as a placeholder token in the route
  fun toRoute(profileId: Int?) =
    RouteFactory.create("profile_bis_screen?profileId=${profileId?.toString() ?: "%02null%03"}")
}
