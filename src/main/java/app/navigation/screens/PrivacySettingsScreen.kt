package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import app.privacy.Content as PrivacySettingsContent
import com.ramcosta.composedestinations.spec.DestinationStyle

/**
 * Takes no arguments, so route and baseRoute are the same string. parseArguments ignores the
 * bundle it is given, including null.
 */
object PrivacySettingsScreen : ConfidentialitySettings {
  override val route = "privacy_settings_screen"
  override val style = DestinationStyle.Default

  @Composable
  override fun DestinationScope<Unit>.Content() {
    PrivacySettingsContent(navigator)
  }

  override val deepLinks
    get() = emptyList<NavDeepLink>()

  override fun argsFrom(bundle: Bundle?) = Unit

  override val arguments
    get() = emptyList<NamedNavArgument>()

  override val baseRoute = "privacy_settings_screen"
}
