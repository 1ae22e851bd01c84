/*
 * Holds one composable lambda instance, so callers reuse the same reference.
 */
package app.settings3

import androidx.compose.runtime.Composable

object SettingsComposables {
    val cachedComposable: @Composable () -> Unit = { SettingsComposableContent() }
}
