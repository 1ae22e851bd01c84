package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import nav.destination.ComposableNavScope
import navargs.NamedNavArgument
import navigation.compose.TransitionSpec
import settings.AdminSettingsScreen

/**
 * [AdminSettingsScreen] route declaration.
 */
object AdminSettingsScreen : NoArgsScreen {

    /**
     * With no arguments, the template and the pattern are the same literal. Change both together,
     * or navigation by template will no longer match.
     */
    override val routeTemplate: String
        get() = "admin_settings_screen"

    override val routePattern: String
        get() = "admin_settings_screen"

    override val transitions: TransitionSpec
        get() = TransitionSpec.EmptySpec

    /**
     * No arguments to read. The bundle is ignored, even when it is null.
     */
    override fun parseArguments(bundle: Bundle?) {

    }

    @Composable
    override fun renderContent(scope: ComposableNavScope<Unit>) {
        AdminSettingsScreen(scope.navigator)
    }

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override val namedArgs: List<NamedNavArgument>
        get() = emptyList()
}
