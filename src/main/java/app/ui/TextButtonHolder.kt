/*
 * Exposes the shared lambda from TextButtonLambda as RowScope content.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object TextButtonHolder {
    val textButtonContent: @Composable RowScope.() -> Unit = TextButtonLambda.instance
}
