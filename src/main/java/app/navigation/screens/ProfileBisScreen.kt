package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import nav.destination.ComposableNavScope
import navtypes.ContentIdNavType
import app.profile.ProfileNavigation
import navigation.compose.TransitionSpec
import routing.routeOf
import util.buildRoute

object ProfileBisScreen : Destination {

  val ROUTE = buildRoute("profile_bis_screen", "?profileId={profileId}")

  override val route = ROUTE

  override val transitions = TransitionSpec.EmptySpec

  @Composable
  override fun renderContent(scope: ComposableNavScope<*>) {
    // Casts navArgs to this object's NavArgs. A scope carrying any other argument type throws
    // ClassCastException here.
    ProfileNavigation(
      profileId = (scope.navArgs as NavArgs).profileId,
      navigator = scope.navigator,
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
   * A null bundle, a missing key or a non-Int value all give a null profileId instead of failing.
   */
  override fun parseArguments(bundle: Bundle?) = NavArgs(
    profileId = bundle?.get("profileId") as? Int,
  )

  override val namedArgs
    get() = listOf(
      navArgument("profileId") {
        type = ContentIdNavType
        nullable = true
        // Nullable with a null default, so the route still matches when profileId is left out.
        defaultValue = null
      },
    )

  override val routeTemplate = "profile_bis_screen"

  data class NavArgs(
    val profileId: Int? = null,
  ) {
  }

  // A null id is written as a placeholder token in the route
  fun toRoute(profileId: Int?) =
    routeOf("profile_bis_screen?profileId=${profileId?.toString() ?: "%02null%03"}")
}
