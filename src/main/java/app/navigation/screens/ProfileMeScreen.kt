/*
 * Declares a navigation destination that shows ActivitiesScreen, and passes it an optional integer
 * profileId and the navigator. None of its three deep-link patterns contains a {profileId}
 * placeholder, so opening the screen from a deep link leaves profileId at its null default.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import app.profile.ActivitiesScreen
import com.ramcosta.composedestinations.spec.DestinationStyle

object ProfileMeScreen : Destination<ProfileMeScreen.NavArgs> {

  val ROUTE = "profile_me_screen" + "?profileId={profileId}"

  override val route = ROUTE

  override val style = DestinationStyle.Default

  @Composable
  override fun DestinationScope<NavArgs>.Content() {
    ActivitiesScreen(
      userId = navArgs.profileId,
      navigator = navigator,
    )
  }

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
   * Absent or non-Int values become null through the safe cast instead of throwing, so
   * ActivitiesScreen must accept a null userId.
   */
  override fun argsFrom(bundle: Bundle?) = NavArgs(
    profileId = bundle?.get("profileId") as? Int,
  )

  override val arguments
    get() = listOf(
      navArgument("profileId") {
        type = DestinationsIntNavType
        nullable = true
        defaultValue = null
      },
    )

  override val baseRoute = "profile_me_screen"

  data class NavArgs(
    val profileId: Int? = null,
  ) {
  }

}
