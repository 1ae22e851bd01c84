package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import nav.destination.ComposableNavScope
import nav.destination.ConfidentialitySettings
import navigation.args.NavArgument
import navigation.compose.TransitionSpec
import onboarding.OnboardingTest

object OnboardingTestScreen : ConfidentialitySettings {

    override fun parseArguments(bundle: Bundle?) = Unit

    override val name: String = "onboarding_test_screen"

    override val route: String = "onboarding_test_screen"

    @Composable
    override fun ComposableNavScope<Unit>.renderContent() {
        OnboardingTest(
            navigator = navController
        )
    }

    override val deepLinks: List<NavDeepLink> = emptyList()

    override fun provideNavArguments(): List<NavArgument> = emptyList()

    override val transitions: TransitionSpec = TransitionSpec.EmptySpec
}
