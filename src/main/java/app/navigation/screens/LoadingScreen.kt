/*
 * Defines the loading_screen destination, which takes no arguments and whose content launches
 * MainScreen with a recipient for the Boolean result that the OnboardingScreen destination sends
 * back.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import com.jalrilia.MainScreen
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import androidx.navigation.NamedNavArgument

public object LoadingScreen : ConfidentialitySettings {
  public override val deepLinks: List<NavDeepLink> = listOf()

  public override val route: String = "loading_screen"

  public override val arguments: List<NamedNavArgument> = listOf()

  public override val baseRoute: String = "loading_screen"

  public override val style: DestinationStyle = DestinationStyle.Default

  /**
   * The bundle is ignored because there are no arguments to read.
   */
  public override fun argsFrom(bundle: Bundle?): Unit {
    return Unit
  }

  @Composable
  public override fun DestinationScope<Unit>.Content() {
    // The recipient is created inside the destination scope so MainScreen can react when
    // OnboardingScreen returns its Boolean result.
    val onboardingScreenCompleted = resultRecipient<OnboardingScreen, Boolean>()
    MainScreen.Launch(navigator, onboardingScreenCompleted)
  }
}
