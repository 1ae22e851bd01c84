/*
 * Holds a shared composable lambda that renders OptionalLabel with no arguments.
 */
package app.heartrate

import androidx.compose.runtime.Composable
import app.ui.OptionalLabel

object ComposableHolder {
    val composableContent: @Composable () -> Unit = { OptionalLabel() }
}
