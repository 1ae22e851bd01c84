/*
 * Registers a settings destination that renders the ProfileSettingsScreen content imported from
 * app.heartrate and hands it the navigator, with Unit as its argument type.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import app.heartrate.ProfileSettingsScreen as ProfileSettingsContent

/**
 * Has no arguments or deep links, so route equals baseRoute. parseArguments returns Unit for
 * any bundle, null included.
 */
object ProfileSettingsScreen : ConfidentialitySettings {
  override val route = "profile_settings_screen"
  override val style = DestinationStyle.Default

  @Composable
  override fun DestinationScope<Unit>.Content() {
    // Refers to the aliased import, not to this object of the same simple name, so the call does
    // not recurse.
    ProfileSettingsContent(navigator)
  }

  override val deepLinks
    get() = emptyList<NavDeepLink>()

  override fun argsFrom(bundle: Bundle?) = Unit

  override val arguments
    get() = emptyList<NamedNavArgument>()

  override val baseRoute = "profile_settings_screen"
}
