package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import nav.destination.ComposableNavScope
import navigation.compose.TransitionSpec
import app.settings.tv.SettingsTvScreen

object SettingsTvAdjustPaddingScreen : UnitListener {
    override val name: String = "settings_tv_adjust_padding_screen"

    override val baseRoute: String = "settings_tv_adjust_padding_screen"

    override val transitions: TransitionSpec = TransitionSpec.EmptySpec

    @Composable
    override fun ComposableNavScope<Unit>.renderContent() {
        // No navigator is passed here, so SettingsTvScreen gets none from this destination.
        SettingsTvScreen()
    }

    /**
     * No URI opens this destination through a deep link.
     */
    override val deepLinks: List<NavDeepLink> = emptyList()

    override val arguments: List<NamedNavArgument> = emptyList()

    /**
     * The bundle is ignored, whether null or not.
     */
    override fun argumentsFrom(bundle: Bundle?): Unit = Unit
}
