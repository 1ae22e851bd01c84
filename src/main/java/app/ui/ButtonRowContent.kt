/*
 * Groups three shared composable lambdas in one object. Each field points at the companion
 * instance of its lambda class, so every caller reuses the same instance for that slot.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ButtonRowContent {
    val animatedVisibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = AnimatedVisibilityLambda.instance
    val textContent: @Composable () -> Unit = TextLambda.instance
    val outlinedButtonContent: @Composable RowScope.() -> Unit = OutlinedButtonLambda.instance
}
