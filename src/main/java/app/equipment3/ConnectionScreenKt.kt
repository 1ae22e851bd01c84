/*
 * Composable UI for the equipment connection step of onboarding. ConnectionScreen reads the
 * machine type from the onboarding settings, emits OnRetry while it is null, and picks a label
 * resource. It then passes everything to ConnectionContent, wrapped in a Row when compact.
 * ConnectionContent shows either a retry error with an FAQ link or the status message, then a
 * spacer and the profile section.
 */
package app.equipment3

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import components.LayoutContent
import app.ui.device.RetryErrorContent
import app.ui.device.drawProfileSection
import logging.AppLogger
import app.data.db.JalriliaProfile
import app.onboarding3.OnboardingEvent
import locals.LocalAppLogger
import settings.LocalOnboardingSettings
import theme.adaptiveDp

@Composable
fun ConnectionScreen(
    title: String? = null,
    showRetry: Boolean = false,
    profile: JalriliaProfile?,
    onRetry: (() -> Unit)? = null,
    eventEmitter: Xh.L_2<OnboardingEvent>,
    isCompact: Boolean = false
) {
    val machineType by LocalOnboardingSettings.current.machineType.collectAsState()
    val context = LocalContext.current
    val logger = LocalAppLogger.current

    // Keyed on machineType, so it reruns on every change and emits OnRetry each time the type is
    // null, the first composition included.
    LaunchedEffect(machineType) {
        if (machineType == null) {
            eventEmitter.c(OnboardingEvent.OnRetry)
        }
    }

    // String resource ids chosen by the ordinal of the machine type
    val labelRes = rememberUpdatedState(
        when (machineType?.ordinal) {
            2, 3 -> 2132018142
            4 -> 2132018141
            else -> 2132018132
        }
    )

    // In compact mode the content sits in a Row and the status layout takes half the width.
    if (isCompact) {
        Row {
            ConnectionContent(
                showRetry, onRetry, isCompact, title, profile,
                context, logger, labelRes
            )
        }
    } else {
        ConnectionContent(
            showRetry, onRetry, isCompact, title, profile,
            context, logger, labelRes
        )
    }

}

@Composable
fun ConnectionContent(
    showRetry: Boolean,
    onRetry: (() -> Unit)?,
    isCompact: Boolean,
    title: String?,
    profile: JalriliaProfile?,
    context: Context,
    logger: AppLogger,
    labelRes: State<Int>
) {
    if (showRetry) {
        RetryErrorContent(
            onHelp = { openFaq(context, logger) },
            onRetry = { onRetry?.invoke() }
        )
    } else {
        LayoutContent(
            modifier = Modifier.fillMaxWidth(if (isCompact) 0.5f else 1.0f),
            content = {
                ConnectionStatusMessage(
                    labelRes.value,
                )
            }
        )

    }

    // The spacer and profile section come after either branch, so the profile is still drawn under
    // the retry error.
    Spacer(Modifier.size(adaptiveDp(16)))
    drawProfileSection(title, profile,
        true)
}
