/*
 * Holds a composable that draws a text button labelled with the cancel string, whose click does
 * nothing.
 */
package app.onboarding3

import androidx.compose.runtime.Composable
import app.ui.TextButton
import androidx.compose.ui.res.stringResource

private val ButtonSingletonLambda: @Composable () -> Unit = {
    TextButton(
        label = stringResource(R.string.action_cancel),
        onClick = NoOpAction)
}
