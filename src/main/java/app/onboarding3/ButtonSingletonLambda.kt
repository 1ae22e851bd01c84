package app.onboarding3

import androidx.compose.runtime.Composable
import app.ui.TextButton
import K0.stringResource

/**
 * Cancel button wired to a do-nothing action, so pressing it changes nothing.
 */
private val ButtonSingletonLambda: @Composable () -> Unit = {
    TextButton(
        value = stringResource(R.string.action_cancel),
        onAction = NoOpAction)
}
