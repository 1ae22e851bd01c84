/*
 * Points themeContent at the shared empty lambda in ThemeContentLambda.
 */
package app.ui

import androidx.compose.runtime.Composable

internal object ThemeContentHolder {
    val themeContent: @Composable () -> Unit = ThemeContentLambda.instance
}
