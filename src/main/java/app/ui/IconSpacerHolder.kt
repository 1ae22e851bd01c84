/*
 * Groups three shared composable lambdas: one draws a vector icon and two draw nothing.
 */
package app.ui

import androidx.compose.runtime.Composable

internal object IconSpacerHolder {
    val iconContent: @Composable () -> Unit = IconLambda.instance
    val blankContent: @Composable () -> Unit = BlankLambda.instance
    val spacerContent: @Composable () -> Unit = SpacerLambda.instance
}
