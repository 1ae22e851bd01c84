package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import nav.destination.ComposableNavScope
import navtypes.ContentIdNavType
import app.profile.ProfileScreens
import navigation.compose.TransitionSpec
import util.buildRoute

object ProfileMeScreen : Destination {

  val ROUTE = buildRoute("profile_me_screen", "?profileId={profileId}")

  override val route = ROUTE

  override val transitions = TransitionSpec.EmptySpec

  @Composable
  override fun renderContent(scope: ComposableNavScope<*>) {
    // Casts navArgs to this object's NavArgs. Any other argument type throws here.
    ProfileScreens.ActivitiesScreen(
      profileId = (scope.navArgs as NavArgs).profileId,
      navigator = scope.navigator,
    )
  }

  /**
   * None of these patterns has a {profileId} placeholder, so a deep link opens this screen with
   * profileId left at its null default.
   */
  override val deepLinks
    get() = listOf(
      navDeepLink {
        uriPattern = "https://www.videoride.example/v2/dashboard/my-profile"
      },
      navDeepLink {
        uriPattern = "com.videoride.training://profile"
      },
      navDeepLink {
        uriPattern = "com.fitgear.routes://profile"
      },
    )

  /**
   * A null bundle or a non-Int value gives a null profileId.
   */
  override fun parseArguments(bundle: Bundle?) = NavArgs(
    profileId = bundle?.get("profileId") as? Int,
  )

  override val namedArgs
    get() = listOf(
      navArgument("profileId") {
        type = ContentIdNavType
        nullable = true
        defaultValue = null
      },
    )

  override val routeTemplate = "profile_me_screen"

  data class NavArgs(
    val profileId: Int? = null,
  ) {
  }

}
