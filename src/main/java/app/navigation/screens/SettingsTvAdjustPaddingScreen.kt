/*
 * Declares a navigation destination with no arguments or deep links that renders the TV settings
 * screen. Unlike the two destinations above, it passes no navigator, so that screen gets nothing
 * here to navigate with.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import app.settings.tv.SettingsTvScreen

object SettingsTvAdjustPaddingScreen : ConfidentialitySettings {
    override val baseRoute: String = "settings_tv_adjust_padding_screen"

    override val route: String = "settings_tv_adjust_padding_screen"

    override val style: DestinationStyle = DestinationStyle.Default

    @Composable
    override fun DestinationScope<Unit>.Content() {
        SettingsTvScreen()
    }

    override val deepLinks: List<NavDeepLink> = emptyList()

    override val arguments: List<NamedNavArgument> = emptyList()

    /**
     * The bundle is ignored, so a null or empty bundle gives the same Unit result.
     */
    override fun argsFrom(bundle: Bundle?): Unit = Unit
}
