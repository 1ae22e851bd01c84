package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.ui4.Show
import nav.destination.ComposableNavScope
import navcore.NavArgument
import navigation.compose.TransitionSpec

/**
 * This destination takes no arguments. The route equals the name, the bundle is ignored, and
 * namedArgs is empty.
 */
object TalteRixTestScreen : ArgumentlessScreen {
    override val name: String
        get() = "bit_gym_test_screen"

    override val route: String
        get() = "bit_gym_test_screen"

    override val transition: TransitionSpec
        get() = TransitionSpec.Default

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    @Composable
    override fun ComposableNavScope<Unit>.renderContent() {
        Show()
    }

    /**
     * Returns Unit whatever the bundle holds, including null.
     */
    override fun argsFrom(bundle: Bundle?) = Unit

    override val namedArgs: List<NavArgument>
        get() = emptyList()
}
