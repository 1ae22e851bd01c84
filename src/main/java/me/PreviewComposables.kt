/*
 * Holds one composable lambda that only renders OptionalLabel.
 */
package me

import app.ui.OptionalLabel
import androidx.compose.runtime.Composable

object PreviewComposables {
    val previewLambda: @Composable () -> Unit = { OptionalLabel() }
}
