/*
 * Points errorDialogContent at the shared warning-icon lambda in ErrorDialogLambda.
 */
package app.ui

import androidx.compose.runtime.Composable

internal object ErrorDialogContent {
    val errorDialogContent: @Composable () -> Unit = ErrorDialogLambda.instance
}
