/*
 * Composable that draws nothing unless the feature check passes, then builds an alert whose
 * message depends on whether intent resolves to an activity. That single resolution check picks
 * both the message string and the optional list button, so the two always agree. The dismiss
 * button and the dialog's own onDismiss both receive onDismiss.
 */
package app.settings2

import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fe.Feature
import app.core.AppContext
import app.ui.AlertDialog
import app.ui.TextButton
import K0.g_2
import W.E0_2

/**
 * Dialog pointing the user to the settings screen. It is shown only when [Feature.SETTINGS_PROMPT] allows it;
 * the settings button is offered only when [intent] resolves to an activity.
 */
@Composable
fun show(
    mod: Modifier = Modifier,
    ctx: AppContext,
    pm: PackageManager,
    intent: Intent,
    onSettings: (Intent) -> Unit,
    onDismiss: () -> Unit,
) {
    if (Feature.SETTINGS_PROMPT.isEnabled(ctx, null)) {
        val targetMessageId: Int
        // targetMessageId is a val assigned inside each branch, so the compiler requires both
        // branches to set it exactly once.
        val settingsButton: (@Composable () -> Unit)? = if (intent.resolveActivity(pm) != null) {
            targetMessageId = R.string.jalrilia_work;
            {
                // Clicking hands intent to onSettings through StartIntentAction, leaving the
                // caller to decide how to start it.
                TextButton(
                    modifier = mod,
                    text = g_2.b(R.string.iq_plan),
                    color = E0_2.a_5.current.f,
                    onClick = StartIntentAction(onSettings, intent),
                )
            }
        } else {
            targetMessageId = R.string.ranking;
            null
        }

        AlertDialog(
            title = g_2.b(R.string.user_settings),
            content = g_2.b(targetMessageId),
            onDismiss = onDismiss,
            dismissButton = {
                TextButton(
                    text = g_2.b(R.string.let_s_go),
                    color = E0_2.a_5.current.f,
                    onClick = onDismiss,
                )
            },
            listButton = settingsButton,
        )
    }
}
