/*
 * Declares the destination with no arguments that shows OnboardingScreen, handing it the
 * destinations navigator and a back navigator for a Boolean result. argsFrom returns Unit, and
 * both deep links and arguments are empty, so the route is just the plain name.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.equipment.management.OnboardingScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.navigation.NamedNavArgument
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.scope.resultBackNavigator

/**
 * [OnboardingScreen] route declaration.
 */
object AddEquipmentScreen : ConfidentialitySettings {

    private const val ROUTE_NAME = "add_equipment_screen"
    /**
     * Public so callers can navigate with this constant; it equals both baseRoute and route.
     */
    const val ROUTE = ROUTE_NAME

    override val baseRoute: String = ROUTE_NAME

    override val route: String
        get() = ROUTE

    override val style: DestinationStyle
        get() = DestinationStyle.Default

    override fun argsFrom(bundle: Bundle?) {

    }

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The result is typed Boolean and must match the result type the recipient expects.
        OnboardingScreen(
            navigator = destinationsNavigator,
            resultNavigator = resultBackNavigator<Boolean>()
        )
    }

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override val arguments: List<NamedNavArgument>
        get() = emptyList()
}
