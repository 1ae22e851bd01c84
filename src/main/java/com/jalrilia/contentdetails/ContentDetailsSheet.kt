package com.jalrilia.contentdetails

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.analytics.LocalApplicationMonitoring
import app.core.AppConfig
import app.dialog.RemoteDeviceSelectionSheet
import app.dialog.RemoteDeviceAddFailure
import app.dialog.Show
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceAddViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.compose.screens.onboarding.connexionSteps.LocalEquipmentConnectionState
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper.PlayEvent
import com.jalrilia.content.VideoObject
import com.jalrilia.download.DownloadControls
import download.DownloadScreenContent
import com.jalrilia.favorite.FavoriteState
import app.contentdetails.ConnectedPlaylists
import app.playlist.PlaylistListState
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.training.JalriliaContent
import app.state.ApplicationState
import core.ContentFeature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.NavigationController
import training.state.SuspendedSessionsScreen
import session.LocalUser
import util.map.VideoQuality

/**
 * The details screen's bottom sheet around [content]: the sheet shows what [modalState] selects,
 * the options (download for content that has it, playlists, report), the download screen, the user's
 * playlists, the training start, the suspended sessions or the remote display's devices; any other
 * selection leaves it empty.
 */
@Suppress("UNUSED_PARAMETER")
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ContentDetailsScaffold(
    context: Context,
    settings: AppConfig,
    navigator: NavigationController,
    connectionState: ApplicationState,
    sheetState: ModalBottomSheetState,
    modalState: MutableState<ModalSelected>,
    scope: CoroutineScope,
    detail: TrainingState,
    isFreeVideo: Boolean,
    jalriliaContent: JalriliaContent,
    favoriteState: FavoriteState,
    downloadHandler: DownloadControls.DownloadInputState,
    onDownload: (VideoQuality) -> Unit,
    playlists: PlaylistListState,
    onLoadPlaylists: (Boolean) -> Unit,
    onPlaylistClick: (PlaylistObject) -> Unit,
    onCreatePlaylist: () -> Unit,
    onRefresh: () -> Unit,
    onOpen: () -> Unit,
    availability: VideoObject.AccessType?,
    detailsFlag: Boolean,
    onRetry: () -> Unit,
    hasRemoteDevices: suspend () -> Boolean,
    content: @Composable () -> Unit
) {
    // Picking an entry switches what the sheet shows and keeps it open.
    val select: (ModalSelected) -> Unit = { selected ->
        modalState.value = selected
        scope.launch { sheetState.show() }
    }
    // Closing clears the selection and hides the sheet.
    val hide: () -> Unit = {
        modalState.value = ModalSelected.Empty
        scope.launch { sheetState.hide() }
    }
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 24.dp)) {
                when (modalState.value) {
                    ModalSelected.Options -> {
                        if (jalriliaContent.features.contains(ContentFeature.DOWNLOAD)) {
                            TextButton(onClick = { select(ModalSelected.Download) }) { Text(stringResource(R.string.download)) }
                        }
                        TextButton(onClick = { select(ModalSelected.Playlist) }) { Text(stringResource(R.string.content_details_playlists)) }
                        // Content that can be reported: the report goes out through the share chooser.
                        if (jalriliaContent.features.contains(ContentFeature.REPORT)) {
                            TextButton(onClick = ReportVideoClickHandler(scope, context, detail, LocalUser.current, sheetState)) { Text(stringResource(R.string.report_button)) }
                        }
                    }
                    // The download screen: its close button hides the sheet, a free account gets the
                    // subscription (once the sheet has hidden) in place of the download button.
                    ModalSelected.Download -> DownloadScreenContent(
                        settings,
                        connectionState.userContext,
                        downloadHandler.state,
                        onCloseClick = { hide() },
                        onDownloadClick = onDownload,
                        onSubscribeClick = LaunchAwaitAction(scope, sheetState, navigator)
                    )
                    // The user's playlists, loaded when the list opens and again (their first page) at its end; a
                    // picked playlist gets the content.
                    ModalSelected.Playlist -> {
                        LaunchedEffect(Unit) { onLoadPlaylists(false) }
                        ConnectedPlaylists(settings, Modifier, playlists, { onLoadPlaylists(true) }, onPlaylistClick, onCreatePlaylist)
                    }
                    // The training settings: the start goes through the training start (the corporate mode or
                    // suspended sessions prompt, else the session in the content's play mode, coaching or discovery).
                    ModalSelected.TrainingSettings -> {
                        val playEvent = remember { mutableStateOf(if (jalriliaContent == JalriliaContent.COACHING) PlayEvent.COACHING else PlayEvent.DISCOVERY) }
                        val monitoring = LocalApplicationMonitoring.current
                        val equipment = LocalEquipmentConnectionState.current
                        val startSession = ContentDetailsCompletionLambda(scope, equipment, context, monitoring, navigator, connectionState, false, sheetState, detail, playEvent)
                        TextButton(onClick = StartTrainingAction(sheetState, scope, modalState, playEvent, context, monitoring, settings, navigator, detail,
                            equipment, connectionState, startSession, false)) { Text(stringResource(R.string.start_training)) }
                        // The remote display: its device selection, or the add screen while no display is stored.
                        TextButton(onClick = { SelectScreenProjectionDeviceHandler(scope, hasRemoteDevices, modalState, sheetState, playEvent)(playEvent.value) }) { Text(stringResource(R.string.remote_display_title)) }
                    }
                    // A training left unfinished: a picked suspended session carries on from where it stopped, the button starts anew.
                    ModalSelected.ScreenSuspendedSessions -> {
                        val playEvent = remember { mutableStateOf(if (jalriliaContent == JalriliaContent.COACHING) PlayEvent.COACHING else PlayEvent.DISCOVERY) }
                        val monitoring = LocalApplicationMonitoring.current
                        val equipment = LocalEquipmentConnectionState.current
                        SuspendedSessionsScreen(trainingState = detail,
                            onDismiss = ContentDetailsCompletionLambda(scope, equipment, context, monitoring, navigator, connectionState, false, sheetState, detail, playEvent),
                            onActivityCompleted = ActivityCompletedLambda(scope, equipment, context, monitoring, navigator, connectionState, false, sheetState, detail, playEvent))
                    }
                    // Its header button (or an empty list) goes on to the add screen.
                    ModalSelected.ScreenProjectionDeviceSelection -> RemoteDeviceSelectionSheet(
                        onConnect = { hide() },
                        onDismiss = { hide() },
                        onDisconnect = OpenScreenProjectionAction(sheetState, scope, modalState)
                    )
                    // No device yet (ScreenProjectionFlow): the add screen, which leaves once connected, back to the selection.
                    // A code that pairs no display (the add screen's view model hears it) shows the connection error.
                    ModalSelected.ScreenProjectionDeviceAdd -> {
                        val add: RemoteDeviceAddViewModel = hiltViewModel()
                        Show(onDismiss = ScreenProjectionOpenLambda(modalState, scope, sheetState), listener = remember(add) { RemoteDeviceAddFailure(add) })
                    }
                    else -> Spacer(Modifier.height(1.dp))
                }
            }
        },
        content = content
    )
}
