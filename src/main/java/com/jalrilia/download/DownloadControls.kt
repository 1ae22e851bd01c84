/*
 * Composable download controls: a labelled icon button and a tinted toggle button, each drawing a
 * circular progress ring while the download is active. Neither button acts directly. A press sets
 * a remembered flag that enables the permission prompt. Only a GRANTED result runs
 * DownloadInputState.onPrimaryAction, logs a tracking event and clears the flag, while NOT_GRANTED
 * only clears it. DownloadInputState keeps the current DownloadState in Compose state, so setState
 * recomposes the controls, and onPrimaryAction picks pause, download or delete from that state.
 */
package com.jalrilia.download

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.ActionTypes
import app.analytics.LoggerHolder.logger as LocalLogger
import com.jalrilia.R
import app.dialog2.PermissionState
import app.ui.IconTextButton
import app.ui.ToggleImageButton
import analytics.AnalyticsParam
import util.MapUtils

object DownloadControls {
    @Composable
    fun RenderControls(
        downloadInputState: DownloadInputState,
    ) {
        val logger = LocalLogger.current
        val context = LocalContext.current
        // Remembered across recompositions. It stays true from the tap until the prompt reports
        // GRANTED or NOT_GRANTED, and any other result leaves the prompt enabled.
        val permissionRequested = remember { mutableStateOf(false) }
        IconTextButton(
            text = if (downloadInputState.state.download.isAvailable()) {
                R.string.action_delete_download_human
            } else R.string.action_save_offline_human,
            content = {
                Box {
                    val icon =
                        if (downloadInputState.state.download.isAvailable()) ImageVector.vectorResource(R.drawable.ds_round_delete_24px) else ImageVector.vectorResource(
                            R.drawable.ds_round_save_24px
                        )
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        modifier = Modifier.padding(start = 8.dp)
                    )

                    // The ring is composed inside the same Box as the icon, so it only appears
                    // while isActive holds and disappears on the next recomposition after that.
                    if (downloadInputState.state.download.isActive()) {
                        // percentDownloaded is on a 0 to 100 scale and is divided to get the 0 to
                        // 1 fraction the indicator expects, with null counted as 0. For example,
                        // 45f becomes 0.45. As a lambda, it is read when the indicator draws
                        // rather than captured once.
                        val percentCompleted = { (downloadInputState.state.download.percentDownloaded ?: 0f) / 100f }
                        CircularProgressIndicator(
                            progress = percentCompleted,
                            modifier = Modifier.padding(start = 8.dp).size(32.dp)
                        )
                    }
                }
            },
            onClick = {
                permissionRequested.value = true
            }
        )

        app.dialog2.ContactsPermissionPrompt(
            enabled = permissionRequested.value,
            onPermissionActionUpdated = { permState ->
                if (permState == PermissionState.GRANTED) {
                    // The primary action runs before the event is built, so the logged value reads
                    // the state as it stands after the call.
                    downloadInputState.onPrimaryAction()
                    // The shared event object carries the extra parameters of this tracking call
                    val event = ActionTypes.toggleDownloadAction
                    // The single parameter is true whenever the download state is not
                    // JalriliaDownload.Completed and false when it is.
                    event.extra = MapUtils.singletonSet(
                        AnalyticsParam(
                            "value",
                            downloadInputState.state.download != JalriliaDownload.Completed
                        )
                    )
                    logger.track(context, event)
                    // Clearing the flag disables the prompt, so the next tap can raise it again.
                    permissionRequested.value = false
                }
                if (permState == PermissionState.NOT_GRANTED) {
                    // A refusal also clears the flag without running any action or logging.
                    permissionRequested.value = false
                }
            }
        )
    }


    @Composable
    fun RenderControlsTinted(
        downloadInputState: DownloadInputState,
        tint: Color = MaterialTheme.colorScheme.primary,
    ) {
        val logger = LocalLogger.current
        val context = LocalContext.current
        val permissionRequested = remember { mutableStateOf(false) }


        // Only an InProgress download shows the stop icon. Every other state, including a stored
        // one, shows the save icon.
        val icon = when (downloadInputState.state.download) {
            is JalriliaDownload.InProgress -> Icons.Filled.Stop
            else -> ImageVector.vectorResource(R.drawable.ds_round_save_24px)
        }

        Box(modifier = Modifier) {
            val untoggledText = stringResource(R.string.action_save_offline_human)
            val toggledText = stringResource(R.string.action_delete_download_human)

            // The button itself only sets the flag. The prompt callback below decides whether
            // pause, download or delete happens.
            ToggleImageButton(
                imageVector = icon,
                deactivateActionDescription = toggledText,
                activateActionDescription = untoggledText,
                enabled = downloadInputState.state.download.isAvailable(),
                tint = tint,
                onCheckedChange = { permissionRequested.value = true }
            )

            if (downloadInputState.state.download.isActive()) {
                val percentCompleted = {
                    (downloadInputState.state.download.percentDownloaded ?: 0f) / 100f
                }
                // Drawn over the button in the same Box at 32dp, without the start padding the
                // labelled variant uses.
                CircularProgressIndicator(
                    progress = percentCompleted,
                    modifier = Modifier.size(32.dp)
                )
            }
        }

        app.dialog2.ContactsPermissionPrompt(
            enabled = permissionRequested.value,
            onPermissionActionUpdated = { permState ->
                if (permState == PermissionState.GRANTED) {
                    downloadInputState.onPrimaryAction()
                    val event = ActionTypes.toggleDownloadAction
                    // Unlike the labelled variant, the logged value here is the content id rather
                    // than a completion flag.
                    event.extra = MapUtils.singletonSet(
                        AnalyticsParam("value", downloadInputState.state.contentId)
                    )
                    logger.track(context, event)
                    permissionRequested.value = false
                }
                if (permState == PermissionState.NOT_GRANTED) {
                    permissionRequested.value = false
                }
            }
        )
    }

    /** The tinted controls, under the name the download cards use. */
    @Composable
    fun ActionButton(downloadInputState: DownloadInputState, tint: Color) = RenderControlsTinted(downloadInputState, tint)

    /** The input of the controls for one download state (see [rememberDownloadHandler]). */
    @Composable
    fun rememberInputState(
        state: DownloadState,
        download: () -> Unit,
        pause: () -> Unit,
        delete: (contentId: Int) -> Unit,
    ): DownloadInputState = rememberDownloadHandler(state, download, pause, delete)

    class DownloadInputState(
        initialState: DownloadState,
        val download: () -> Unit,
        val pause: () -> Unit,
        val delete: (contentId: Int) -> Unit,
    ) {
        // Renaming the JVM setter keeps the generated state setter from clashing with the explicit
        // setState(DownloadState) below, which has the same JVM signature.
        @set:JvmName("assignState")
        var state by mutableStateOf(initialState)

        /** Shows [value] in the controls (the cards' polling loop calls this). */
        fun setState(value: DownloadState) { state = value }

        // Pauses a running download, starts a missing one, or deletes a stored one
        fun onPrimaryAction() {
            // Activity is checked before availability, so a state that reports both is paused, not
            // deleted. Deletion is reached only when the download is neither active nor
            // unavailable.
            if (state.download.isActive()) {
                pause()
            } else if (!state.download.isAvailable()) {
                download()
            } else {
                delete(state.contentId)
            }
        }
    }
}
