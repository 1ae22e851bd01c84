package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import app.navigation.screens.SettingsTvScreen
import nav.destination.ComposableNavScope
import navigation.compose.TransitionSpec

/**
 * Takes no arguments, so the argument type is Unit and the bundle is ignored. With no query part,
 * route and routeTemplate are the same string.
 */
object SettingsTvScreen : ConfidentialitySettings {
    override val route: String
        get() {
            return "settings_tv_screen"
        }

    override fun getTransitions(): TransitionSpec {
        return TransitionSpec.EmptySpec
    }

    @Composable
    override fun ComposableNavScope<Unit>.renderContent() {
        SettingsTvScreen(onBackPress = onBackPress)
    }

    override val deepLinks: List<NavDeepLink>
        get() {
            return listOf()
        }

    override fun parseArguments(arguments: Bundle?) = Unit

    override val namedArgs: List<NamedNavArgument>
        get() {
            return listOf()
        }

    override val routeTemplate: String
        get() {
            return "settings_tv_screen"
        }
}
