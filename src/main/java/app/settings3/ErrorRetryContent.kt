/*
 * Shows an error view: a status effect keyed by the changing_credentials_problem string, a
 * description line, a one-shot error animation at 150 dp and a retry button. Retrying sends the
 * current values of both caller-owned states through onSubmit.
 */
package app.settings3

import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.AnimatedProgress
import app.ui.FocusAwareButton
import app.ui.theme.AppTheme

@Composable
fun ErrorRetryContent(
    onSubmit: (String, String) -> Unit,
    firstState: MutableState<String>,
    secondState: MutableState<String>,
) {
    SendingStateEffect(R.string.changing_credentials_problem)
    Text(
        text = stringResource(R.string.settings_change_credentials_description),
        style = MaterialTheme.typography.bodyMedium
    )
    AnimatedProgress(
        runtimeAnimationId = R.raw.error_animation,
        modifier = Modifier.size(150.dp),
        loop = false
    )
    // The action reads the states when clicked, not when built, so later edits are still sent. It
    // is rebuilt only when onSubmit changes.
    FocusAwareButton(
        buttonLabel = R.string.try_again,
        enabledBackgroundColor = AppTheme.colors.buttonBackground,
        onClick = remember(onSubmit) { SubmitFormAction(onSubmit, firstState, secondState) }
    )
}
