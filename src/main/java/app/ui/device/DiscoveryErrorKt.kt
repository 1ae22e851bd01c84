/*
 * Lays out two error screens as Compose content inside ContentColumn. Each screen shows centered
 * 14sp text, then a getting-help action, a fixed gap and one recovery action. Neither screen holds
 * state. User choices leave only through the callbacks passed in, which are forwarded to the
 * action composables.
 */
package app.ui.device

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.onboarding3.ContentColumn
import app.onboarding3.GettingHelpAction
import app.onboarding3.RelaunchDiscoveryAction
import app.onboarding3.RetryAction
import app.ui.theme.ColorPalette

@Composable
fun ErrorDialogContent(
    modifier: Modifier = Modifier,
    onGettingHelp: () -> Unit,
    onRelaunchDiscovery: () -> Unit
) {
    // The caller's modifier goes to ContentColumn, and the content lambda follows as its second
    // argument.
    ContentColumn(modifier, {
        Text(
            text = stringResource(R.string.Failed_to_connect_to_),
            modifier = Modifier.fillMaxWidth(1.0f),
            fontSize = 14.0.sp,
            textAlign = TextAlign.Center,
            color = ColorPalette.swatch5
        )
        // Separates the first message from the second line, which is drawn in a different palette
        // color.
        Spacer(Modifier.height(16.0.dp))
        Text(
            text = stringResource(R.string.Please_try_again),
            modifier = Modifier.fillMaxWidth(1.0f),
            fontSize = 14.0.sp,
            textAlign = TextAlign.Center,
            color = ColorPalette.swatch3
        )
        // Each action receives a fresh lambda that only forwards to the matching callback.
        GettingHelpAction(onGettingHelp = { onGettingHelp() })
        Spacer(Modifier.height(48.0.dp))
        RelaunchDiscoveryAction(onRelaunchDiscovery = { onRelaunchDiscovery() })
    })
}

@Composable
fun RetryErrorContent(
    onGettingHelp: () -> Unit,
    onRetry: () -> Unit
) {
    // Takes no modifier, so ContentColumn falls back to its own default, and this screen shows a
    // single message.
    ContentColumn {
        Text(
            text = stringResource(R.string.Pair_OpticalService_Failed_to_connect),
            modifier = Modifier.fillMaxWidth(1.0f),
            fontSize = 14.0.sp,
            textAlign = TextAlign.Center,
            color = ColorPalette.swatch3
        )
        GettingHelpAction(onGettingHelp = { onGettingHelp() })
        // The gap before the recovery action is 50dp here, against 48dp in ErrorDialogContent.
        Spacer(Modifier.height(50.0.dp))
        RetryAction(onRetry = { onRetry() })
    }
}
