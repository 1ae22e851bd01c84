/*
 * Registers a test onboarding destination that takes no arguments: argsFrom returns Unit, route
 * and baseRoute are the same fixed string, and Content shows OnboardingTest with the scope's
 * navigator.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.navigation.NamedNavArgument
import com.ramcosta.composedestinations.spec.DestinationStyle
import onboarding.OnboardingTest

object OnboardingTestScreen : ConfidentialitySettings {

    override fun argsFrom(bundle: Bundle?) = Unit

    override val baseRoute: String = "onboarding_test_screen"

    override val route: String = "onboarding_test_screen"

    @Composable
    override fun DestinationScope<Unit>.Content() {
        OnboardingTest(
            navigator = navigator
        )
    }

    override val deepLinks: List<NavDeepLink> = emptyList()

    /**
     * Empty, which matches a route with no placeholders.
     */
    override val arguments: List<NamedNavArgument> = emptyList()

    override val style: DestinationStyle = DestinationStyle.Default
}
