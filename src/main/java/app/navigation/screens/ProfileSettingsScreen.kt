package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import nav.destination.ComposableNavScope
import navigation.compose.TransitionSpec
import settings.ProfileSettingsContent

/**
 * Has no arguments or deep links, so route equals routeTemplate. parseArguments returns Unit for
 * any bundle, null included.
 */
object ProfileSettingsScreen : ConfidentialitySettings {
  override val route = "profile_settings_screen"
  override val transitions = TransitionSpec.EmptySpec

  @Composable
  override fun renderContent(scope: ComposableNavScope<Unit>) {
    ProfileSettingsContent(scope.navigator)
  }

  override val deepLinks
    get() = emptyList<NavDeepLink>()

  override fun parseArguments(bundle: Bundle?) = Unit

  override val namedArgs
    get() = emptyList<NamedNavArgument>()

  override val routeTemplate = "profile_settings_screen"
}
