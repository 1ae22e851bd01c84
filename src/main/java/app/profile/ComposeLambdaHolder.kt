/*
 * Provides a composable that calls Divider with the divider colour read from LocalThemeColors
 * during composition.
 */
package app.profile

import W.Divider
import app.ui.theme.LocalThemeColors
import androidx.compose.runtime.Composable

object ComposeLambdaHolder {
    val contentLambda: @Composable () -> Unit = {
        Divider(color = LocalThemeColors.current.divider)
    }
}
