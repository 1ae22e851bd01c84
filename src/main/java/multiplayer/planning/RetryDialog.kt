/*
 * Shows a dialog with a one-shot progress animation, a message text, a retry button and a text
 * button for scheduling a new one-on-one session. The dialog holds no state of its own. Each
 * control only forwards its tap to one of the three caller-supplied callbacks, so removing the
 * dialog after a retry or a reschedule is left to the caller.
 */
package multiplayer.planning

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.Button
import app.ui.animatedProgress
import app.ui.StandardDialog
import app.ui.TextButton

/**
 * onDismissRequest is handed straight to StandardDialog, and neither button calls it.
 */
@Composable
fun RetryDialog(
    onRetry: () -> Unit,
    onDismissRequest: () -> Unit,
    onScheduleNewSession: () -> Unit,
) {

    StandardDialog(onDismissRequest = onDismissRequest) {
        // infinite = false plays the animation once instead of repeating it.
        animatedProgress(
            2131951802,
            Modifier.padding(bottom = 16.dp).size(72.dp).align(Alignment.CenterHorizontally),
            infinite = false
        )
        // visible is fixed at true, so the message is shown for as long as the dialog is composed.
        AnimatedVisibility(visible = true, modifier = Modifier.fillMaxWidth(1f)) {
            Text(text = stringResource(id = R.string.challenge_event_failed_to_schedule_session_issue))
        }
        AnimatedVisibility(
            visible = true,
            modifier = Modifier.padding(vertical = 16.dp).align(Alignment.CenterHorizontally)
        ) {
            // Tapping retry only calls onRetry. The dialog stays on screen until the caller stops
            // composing it.
            Button(text = stringResource(id = R.string.action_retry), onClick = onRetry)
        }
        AnimatedVisibility(visible = true, modifier = Modifier.align(Alignment.CenterHorizontally)) {
            TextButton(label = stringResource(id = R.string.challenge_event_schedule_one_on_one), onClick = onScheduleNewSession)
        }
    }
}
