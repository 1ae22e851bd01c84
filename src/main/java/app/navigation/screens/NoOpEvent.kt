/*
 * Satisfies the ConfidentialitySettings contract with constant values: empty deep link and
 * argument lists, the default style, and one string used as both route and base route.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

/**
 * The feed header's left button navigates here (feed.ui.SettingsCardContent). No arguments, and no content: the destination does nothing.
 */
public object NoOpEvent : ConfidentialitySettings {
  public override val deepLinks: List<NavDeepLink> = listOf()

  public override val route: String = "no_op_event"

  public override val arguments: List<NamedNavArgument> = listOf()

  public override val baseRoute: String = "no_op_event"

  public override val style: DestinationStyle = DestinationStyle.Default

  /**
   * The bundle is ignored and Unit is returned, so arriving here with or without a bundle never
   * throws.
   */
  public override fun argsFrom(bundle: Bundle?): Unit {
    return Unit
  }

  @Composable
  public override fun DestinationScope<Unit>.Content() {
  }
}
