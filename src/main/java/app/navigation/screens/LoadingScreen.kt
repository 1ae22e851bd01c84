package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import com.jalrilia.MainScreen
import results.ObservedState
import nav.destination.ComposableNavScope
import navigation.compose.TransitionSpec
import navbase.NavArgument

/**
 * Destination with no arguments, so parsing always yields Unit.
 */
public object LoadingScreen : UnitListener {
  public override val deepLinks: List<NavDeepLink> = listOf()

  public override val route: String = "loading_screen"

  public override val namedArgs: List<NavArgument> = listOf()

  public override val routeTemplate: String = "loading_screen"

  public override val transitions: TransitionSpec = TransitionSpec.EmptySpec

  public override fun parseArguments(bundle: Bundle?): Any {
    return Unit
  }

  @Composable
  public override fun ComposableNavScope<Unit>.renderContent() {
    // Watches for a Boolean result keyed by OnboardingScreen on this back stack entry and hands it
    // to MainScreen.Launch.
    val onboardingScreenCompleted = ObservedState.observe<Boolean>(
        backStackEntry,
        OnboardingScreen::class,
    )
    MainScreen.Launch(appNavigator, onboardingScreenCompleted)
  }
}
