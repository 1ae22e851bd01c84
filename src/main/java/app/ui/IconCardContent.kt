/*
 * Exposes the shared 18 dp tinted icon lambda as iconCardContent.
 */
package app.ui

import androidx.compose.runtime.Composable

internal object IconCardContent {
    val iconCardContent: @Composable () -> Unit = IconCardContentLambda.instance
}
