/*
 * Shows the onboarding connection error screen: an error dialog with FAQ and retry actions,
 * followed by the profile section. ConnectionScreen reads the context and the monitoring logger
 * from composition locals and passes them to ConnectionContent, which builds the content. When
 * weighted is true, the content sits in a Row and the dialog takes half the width. Otherwise the
 * content goes straight into the caller's layout at full width.
 */
package app.equipment3

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.analytics.LoggerHolder
import app.core.ApplicationMonitoring
import app.data.db.JalriliaProfile
import app.onboarding3.OnboardingEvent
import app.ui.device.drawProfileSection
import app.ui.device.ErrorDialogContent
import app.ui.theme.scaledSize
import kotlinx.coroutines.flow.MutableSharedFlow

@Composable
fun ConnectionScreen(
    name: String,
    profile: JalriliaProfile?,
    weighted: Boolean = false,
    eventEmitter: MutableSharedFlow<OnboardingEvent>,
    onRetry: () -> Unit
) {

    val context = LocalContext.current
    val applicationMonitoring = LoggerHolder.logger.current
    // Without a profile there is nothing to show, so the onboarding flow is notified.
    LaunchedEffect(profile) {
        if (profile == null) {
            eventEmitter.emit(OnboardingEvent.ProfileNotFound)
        }
    }
    if (weighted) {
        Row {
            ConnectionContent(weighted, onRetry, name, profile, context, applicationMonitoring)
        }
    } else {
        ConnectionContent(weighted, onRetry, name, profile, context, applicationMonitoring)
    }
}

@Composable
fun ConnectionContent(
    weighted: Boolean,
    onRetry: () -> Unit,
    name: String,
    profile: JalriliaProfile?,
    context: Context,
    applicationMonitoring: ApplicationMonitoring
) {

    // Only the error dialog gets this modifier; the spacer and the profile section keep their own
    // sizing.
    val modifier = Modifier
        .fillMaxWidth(if (weighted) 0.5f else 1.0f)

    ErrorDialogContent(
        modifier = modifier,
        onFaqTapped = { FaqLauncher.openFaq(context, applicationMonitoring) },
        onRetryTapped = { onRetry() }
    )

    Spacer(modifier = Modifier.height(16.scaledSize))
    drawProfileSection(
        name = name,
        profile = profile,
        false
    )
}
