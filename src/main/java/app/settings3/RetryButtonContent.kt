/*
 * Shows a waiting view: a status effect keyed by the email_sent string, a checking message, a
 * one-shot animation at 150 dp and a button that runs onRetry.
 */
package app.settings3

import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.AnimatedProgress
import app.ui.FocusAwareButton
import app.ui.theme.AppTheme

@Composable
fun RetryButtonContent(onRetry: () -> Unit) {
    SendingStateEffect(R.string.email_sent)
    Text(
        text = stringResource(R.string.fields_currently_checked),
        style = MaterialTheme.typography.bodyMedium
    )
    AnimatedProgress(
        runtimeAnimationId = R.raw.check_email_animation,
        modifier = Modifier.size(150.dp),
        loop = false
    )
    // The wrapper is remembered per onRetry, so a new lambda from the caller gives a new click
    // action.
    FocusAwareButton(
        buttonLabel = R.string.didnt_receive_email,
        enabledBackgroundColor = AppTheme.colors.buttonBackground,
        onClick = remember(onRetry) { InvokeCallbackAction(onRetry) }
    )
}
