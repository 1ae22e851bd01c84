/*
 * Registers a destination with a fixed route and no arguments or deep links. Its content calls
 * CreateAccountRoute with the scope's navigator.
 */
package app.navigation.screens

import account.ui.CreateAccountRoute
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

internal object CreateAccountScreen : ConfidentialitySettings {
    /**
     * route and baseRoute are the same string because the route has no argument placeholders.
     */
    override val route: String = "create_account_screen"

    override val baseRoute: String = "create_account_screen"

    override val style: DestinationStyle = DestinationStyle.Default

    override val deepLinks: List<NavDeepLink> = emptyList()

    override val arguments: List<NamedNavArgument> = emptyList()

    /**
     * Nothing is read from the bundle, and a null bundle is accepted, because no arguments are
     * declared.
     */
    override fun argsFrom(bundle: Bundle?): Unit = Unit

    @Composable
    override fun DestinationScope<Unit>.Content() {
        CreateAccountRoute(navigator)
    }
}
