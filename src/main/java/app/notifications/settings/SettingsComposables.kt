/*
 * Holds a reusable composable lambda that draws an OptionalLabel placeholder.
 */
package app.notifications.settings

import androidx.compose.runtime.Composable
import app.ui.OptionalLabel

object SettingsComposables {
    val content = @Composable {
        OptionalLabel()
    }
}
