/*
 * Holds a second cancel-labelled text button composable, identical except that its click runs
 * AlternateNoOpAction.
 */
package app.onboarding3

import androidx.compose.runtime.Composable
import app.ui.TextButton
import androidx.compose.ui.res.stringResource

private val AlternateButtonSingletonLambda: @Composable () -> Unit = {
    TextButton(
        label = stringResource(R.string.action_cancel),
        onClick = AlternateNoOpAction)
}
