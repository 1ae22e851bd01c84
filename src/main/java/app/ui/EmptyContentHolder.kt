/*
 * Exposes two shared composable lambdas that draw nothing, as fields of one object.
 */
package app.ui

import androidx.compose.runtime.Composable

internal object EmptyContentHolder {
    val emptyContent: @Composable () -> Unit = EmptyContentLambda.instance
    val emptyLayoutContent: @Composable () -> Unit = EmptyLayoutLambda.instance
}
