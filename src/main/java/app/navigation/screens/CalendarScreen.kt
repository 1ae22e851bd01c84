package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

/**
 * The training calendar, listed among the bottom graph's destinations. No arguments; the code gives it no content of its own.
 */
public object CalendarScreen : ConfidentialitySettings {
  public override val deepLinks: List<NavDeepLink> = listOf()

  public override val route: String = "calendar_screen"

  public override val arguments: List<NamedNavArgument> = listOf()

  public override val baseRoute: String = "calendar_screen"

  public override val style: DestinationStyle = DestinationStyle.Default

  public override fun argsFrom(bundle: Bundle?): Unit {
    return Unit
  }

  @Composable
  public override fun DestinationScope<Unit>.Content() {
  }
}
