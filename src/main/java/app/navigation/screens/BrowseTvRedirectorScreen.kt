/*
 * Declares a navigation destination that takes no arguments and has no deep links. Its content
 * renders the browse TV screen and passes it the scope's navigator, so that screen can navigate
 * onward.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import app.browse.ui.BrowseTvScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

object BrowseTvRedirectorScreen : ConfidentialitySettings {
    override val baseRoute: String = "browse_tv_redirector"

    override val route: String = "browse_tv_redirector"

    override val style: DestinationStyle = DestinationStyle.Default

    @Composable
    override fun DestinationScope<Unit>.Content() {
        BrowseTvScreen(navigator)
    }

    /**
     * Empty, so no external URI opens this destination.
     */
    override val deepLinks: List<NavDeepLink> = emptyList()

    override val arguments: List<NamedNavArgument> = emptyList()

    override fun argsFrom(bundle: Bundle?): Unit = Unit
}
