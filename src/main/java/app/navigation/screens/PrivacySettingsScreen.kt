package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import nav.destination.ComposableNavScope
import privacy.PrivacySettingsContent
import navigation.compose.TransitionSpec

/**
 * Takes no arguments, so route and routeTemplate are the same string. parseArguments ignores the
 * bundle it is given, including null.
 */
object PrivacySettingsScreen : ConfidentialitySettings {
  override val route = "privacy_settings_screen"
  override val transitions = TransitionSpec.EmptySpec

  @Composable
  override fun renderContent(scope: ComposableNavScope<Unit>) {
    PrivacySettingsContent(scope.navigator)
  }

  override val deepLinks
    get() = emptyList<NavDeepLink>()

  override fun parseArguments(bundle: Bundle?) = Unit

  override val namedArgs
    get() = emptyList<NamedNavArgument>()

  override val routeTemplate = "privacy_settings_screen"
}
