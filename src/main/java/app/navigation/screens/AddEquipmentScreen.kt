package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.equipment.management.OnboardingScreen
import nav.destination.ComposableNavScope
import navargs.NamedNavArgument
import navigation.compose.TransitionSpec
import results.resultRecipient

/**
 * [OnboardingScreen] route declaration.
 */
object AddEquipmentScreen : NoArgsScreen {

    private const val ROUTE_NAME = "add_equipment_screen"
    /**
     * This screen has no arguments, so the public route string is the bare name and also serves as
     * routePattern.
     */
    const val ROUTE = ROUTE_NAME

    override val routeTemplate: String = ROUTE_NAME

    override val routePattern: String
        get() = ROUTE

    override val transitions: TransitionSpec
        get() = TransitionSpec.EmptySpec

    /**
     * No arguments, so the bundle is ignored, even when it is null.
     */
    override fun parseArguments(bundle: Bundle?) {

    }

    @Composable
    override fun renderContent(scope: ComposableNavScope<Unit>) {
        // The recipient is typed Boolean and must match the result type the callers send back.
        OnboardingScreen(
            navigator = scope.navigator,
            resultRecipient = scope.resultRecipient<Boolean>()
        )
    }

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override val namedArgs: List<NamedNavArgument>
        get() = emptyList()
}
