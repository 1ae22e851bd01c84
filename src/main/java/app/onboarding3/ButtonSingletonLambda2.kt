package app.onboarding3

import androidx.compose.runtime.Composable
import app.ui.TextButton
import K0.stringResource

/**
 * Cancel button bound to AlternateNoOpAction, so pressing it changes nothing.
 */
private val AlternateButtonSingletonLambda: @Composable () -> Unit = {
    TextButton(
        value = stringResource(R.string.action_cancel),
        onAction = AlternateNoOpAction)
}
