/*
 * Holds a composable lambda that renders OptionalLabel with no arguments.
 */
package app.settings.training

import app.ui.OptionalLabel
import androidx.compose.runtime.Composable

internal val contentLambda: @Composable () -> Unit = { OptionalLabel() }
