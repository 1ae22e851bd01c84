package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

/**
 * The TV settings' profile choice. No screen of the program shows a profile choice, so the
 * destination draws nothing. No arguments.
 */
object ProfileChoiceTvDestination : ConfidentialitySettings {
    override val baseRoute = "profile_choice_tv_screen"
    override val route = "profile_choice_tv_screen"
    override val style: DestinationStyle
        get() = DestinationStyle.Default
    override val arguments = emptyList<NamedNavArgument>()
    override val deepLinks = emptyList<NavDeepLink>()
    override fun argsFrom(bundle: Bundle?) = Unit

    @Composable
    override fun DestinationScope<Unit>.Content() {
    }
}
