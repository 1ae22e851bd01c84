package navigation.compose

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import nav.destination.ComposableNavScope

/**
 * A navigation destination: its content, transitions, deep links,
 * arguments and argument parsing.
 */
interface ComposeDestination<T> : AppTheme {

    val transitions: TransitionSpec

    @Composable
    fun renderContent(params: ComposableNavScope<T>)

    val deepLinks: List<NavDeepLink>

    fun parseArguments(args: Bundle?): T

    val arguments: List<NamedNavArgument>

    val path: String
}
