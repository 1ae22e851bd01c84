/*
 * Exposes the shared primary-button text lambda as one RowScope content field.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object PrimaryButtonHolder {
    val primaryButtonContent: @Composable RowScope.() -> Unit = PrimaryButtonLambda.instance
}
