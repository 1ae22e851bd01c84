/*
 * Declares a navigation destination that shows ContentsScreen for an optional integer profileId,
 * and passes the navigator along. The id can arrive through the route's query parameter, through
 * one of three deep links (an https path segment, a query parameter or a custom-scheme form), or
 * through toRoute. argsFrom then pulls it back out of the bundle as NavArgs.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import app.profile.ContentsScreen
import com.ramcosta.composedestinations.spec.DestinationStyle
import navigation.compose.RouteFactory

object ProfileOtherScreen : Destination<ProfileOtherScreen.NavArgs> {

  val ROUTE = "profile_other_screen" + "?profileId={profileId}"

  override val route = ROUTE

  override val style = DestinationStyle.Default


  @Composable
  override fun DestinationScope<NavArgs>.Content() {
    ContentsScreen(
      userId = navArgs.profileId,
      navigator = navigator,
    )
  }

  override val deepLinks
    get() = listOf(
      navDeepLink {
        uriPattern = "https://www.videoride.example/profile/{profileId}"
      },
      navDeepLink {
        uriPattern = "com.videoride.training://profile?id={profileId}"
      },
      navDeepLink {
        uriPattern = "com.videoride.training://user={profileId}"
      },
    )

  override fun argsFrom(bundle: Bundle?) = NavArgs(
    profileId = bundle?.get("profileId") as? Int,
  )

  override val arguments
    get() = listOf(
      navArgument("profileId") {
        type = DestinationsIntNavType
        // Needed so that the null defaultValue is allowed and the route still matches when
        // profileId is left out.
        nullable = true
        defaultValue = null
      },
    )

  override val baseRoute = "profile_other_screen"

  data class NavArgs(
    val profileId: Int? = null,
  ) {
  }

  // A null id is written as a placeholder token in the route
  fun toRoute(profileId: Int?) =
    RouteFactory.create("profile_other_screen?profileId=${profileId?.toString() ?: "%02null%03"}")
}
