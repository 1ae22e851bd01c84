/*
 * Composes the details screen for one content item, picked by id and contentType. It collects the
 * view models' flows as lifecycle-aware state, registers a review-prompt lifecycle observer, and
 * starts three effects: screen logging, content loading keyed on id, and a one-time prompt check.
 * A modal bottom sheet is shared by the handlers, and back hides it while it is shown. Once
 * details succeed, the body builds favorite, like, download and location-dialog state. It passes
 * these, with callbacks, to ContentDetailsScaffold, whose trailing lambda builds a second scaffold
 * from the raw state holders.
 */
package com.jalrilia.contentdetails

import android.annotation.SuppressLint
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalrilia.ContentType
import com.jalrilia.onSuccess
import com.jalrilia.successView
import com.jalrilia.api.helper.Section
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.compose.screens.onboarding.connexionSteps.LocalEquipmentConnectionState
import com.jalrilia.download.DownloadViewModel
import com.jalrilia.download.rememberDownloadHandler
import com.jalrilia.like.LikeState
import com.jalrilia.like.LikeViewModel
import com.jalrilia.playlist.PlaylistViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import core.ContentFeature
import favorite.rememberFavoriteState
import kotlinx.coroutines.launch
import dialogs.LocationSettingsDialog
import app.analytics.LocalApplicationMonitoring
import navigation.NavigationController
import app.contentdetails.ReviewPromptObserver
import prefkeys.PreferenceKeys
import prompt.ContentPromptDialog
import session.LocalUser

@OptIn(ExperimentalMaterialApi::class)
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun ContentDetailsScreen(
    trainingState: TrainingState? = null,
    id: Int,
    contentType: ContentType,
    category: JalriliaContentCategory? = null,
    navigator: NavigationController,
    isUnlockedPlaylistItem: Boolean = false,
    isFreeVideo: Boolean = false,
    model: ContentDetailsViewModel = hiltViewModel(),
    downloadModel: DownloadViewModel = hiltViewModel(),
    playlistModel: PlaylistViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val analytics = LocalApplicationMonitoring.current
    // Kept as a State, not its value, because ContentPromptEffect and the inner scaffold read it
    // later, outside this composition pass.
    val connectionState = model.connectionState.collectAsStateWithLifecycle()
    val equipment = LocalEquipmentConnectionState.current
    val details = model.details.collectAsStateWithLifecycle()
    val relatedContents = model.relatedContents.collectAsStateWithLifecycle()
    val sections = model.sections.collectAsStateWithLifecycle()
    val comments = model.comments.collectAsStateWithLifecycle()
    val statistics = model.statistics.collectAsStateWithLifecycle()
    // These strings are resolved here because stringResource is composable and cannot be called
    // from the click lambdas that use them further down.
    val playlistMessage = stringResource(2132017296)
    val playlistTitle = stringResource(2132019659)
    val playlists = playlistModel.videosPage.collectAsStateWithLifecycle()
    val playlistFailure = stringResource(R.string.playlist_update_failure)
    val playlistAdded = stringResource(R.string.playlist_update_success)
    val user = LocalUser.current
    val scope = rememberCoroutineScope()
    // The sheet only rests hidden or fully expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        animationSpec = SwipeableDefaults.AnimationSpec,
        confirmValueChange = NotHalfExpandedPredicate::test,
        skipHalfExpanded = true
    )
    // rememberSaveable restores the modal selection after activity recreation, while showPrompt
    // and sectionList use remember and reset.
    val modalState = rememberSaveable { EmptyModalStateFactory.create() }
    // The resolved content's features decide whether the download effects further down run at all.
    val content = JalriliaContent.fromType(JalriliaContent.all, contentType.key)
    val showPrompt = remember { mutableStateOf(false) }
    // Only a successful sections result writes this, so the last good list stays in place while a
    // later load is pending or fails, and it is empty before the first success.
    val sectionList = remember { mutableStateOf<List<Section>>(emptyList()) }
    val locationRequested = rememberSaveable { FalseStateFactory.create() }

    // The remembered dismiss lambda keeps one instance across recompositions, and the dialog's
    // visibility follows showPrompt.
    ContentPromptDialog(navigator, showPrompt.value, remember { { showPrompt.value = false } })

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so a new owner removes the old observer and adds a fresh one, and
    // leaving composition removes it so it does not outlive the screen.
    DisposableEffect(lifecycleOwner) {
        val observer = ReviewPromptObserver(context, model, analytics)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // The Unit key runs this once per entry into composition, so recomposition never logs a second
    // screen view.
    LaunchedEffect(Unit) {
        ScreenTagEffect(contentType, category, analytics, context).run(this)
    }

    // A new id cancels the running load and starts another, while recomposing with the same id
    // does not reload.
    LaunchedEffect(id) {
        ContentLoadEffect(model, content, id, trainingState, user).run(this)
    }

    // Runs once and reads the connection state at that moment, so later changes do not raise the
    // prompt.
    LaunchedEffect(Unit) {
        ContentPromptEffect(equipment, model, connectionState, showPrompt).run(this)
    }

    // Enabled only while the sheet is visible, so the first back press hides the sheet, and
    // otherwise back goes to the other handlers.
    BackHandler(enabled = sheetState.isVisible) {
        scope.launch { sheetState.hide() }
    }

    // The remembered lambda copies each successful sections list into sectionList, which the inner
    // scaffold receives.
    sections.value.onSuccess(
        remember { { list: List<Section> -> sectionList.value = list } }
    )

    details.value.successView { detail: TrainingState ->
        val favorite = rememberFavoriteState(detail.toFavoriteState())
        // Shared with the inner scaffold; being remembered inside this lambda, it resets if the
        // lambda leaves composition.
        val expanded = remember { mutableStateOf(false) }
        // Each favorite change after the first value hides the sheet and toggles the favorite.
        LaunchedEffect(favorite) {
            favoriteObserverCoroutine(favorite, sheetState, model)
        }
        // A like set through this screen's button since the details loaded is read over theirs (it survives the body's rebuilds).
        val likeState = hiltViewModel<LikeViewModel>().likeState.collectAsStateWithLifecycle().value
            ?.takeIf { it.contentId == detail.id && it.contentType == detail.contentType } ?: LikeState(detail.id, detail.contentType, detail.hasLiked, null)
        // Pause and delete both open the download dialog, and the completion callback closes it;
        // saveable, so an open dialog survives recreation.
        val showShareDialog = rememberSaveable { mutableStateOf(false) }
        val showDownloadDialog = rememberSaveable { mutableStateOf(false) }
        val downloadFiles = detail.qualitiesAvailable
        // Recomputed on every recomposition from the detail id and its available qualities.
        val downloadStatus = downloadModel.getDownloadDetails(detail.id, downloadFiles)
        val downloadHandler = rememberDownloadHandler(
            downloadStatus,
            {
                showDownloadDialog.value = false
                modalState.value = ModalSelected.Empty
                scope.launch { sheetState.hide() }
            },
            pause = { showDownloadDialog.value = true },
            delete = { showDownloadDialog.value = true }
        )
        // Content without the DOWNLOAD feature skips both effects, so no refresh or state callback
        // happens.
        if (content.features.contains(ContentFeature.DOWNLOAD)) {
            // Re-runs the refresh whenever the qualities list changes by equality.
            LaunchedEffect(downloadFiles) {
                downloadModel.refresh(downloadHandler, detail)
            }
            // Reports each change of the handler's state to the download model.
            LaunchedEffect(downloadHandler.state) {
                downloadModel.onStateChanged(downloadHandler, detail)
            }
        }
        // Asks for location services once a device is known.
        if (locationRequested.value && equipment.deviceName != null) {
            val packageManager = context.packageManager
            // This action string is the platform's location source settings action, handed to the
            // dialog to launch.
            val intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
            LocationSettingsDialog(
                config = model.appConfig,
                packageManager = packageManager,
                intent = intent,
                onLaunch = { settingsIntent: Intent ->
                    context.startActivity(settingsIntent)
                    locationRequested.value = false
                },
                onDismiss = { locationRequested.value = false }
            )
        }
        val downloadMessage = stringResource(2132017577)
        // Read synchronously on every recomposition, and false when the key was never written.
        val detailsFlag = model.sharedPreferences.getBoolean(PreferenceKeys.DETAILS_FLAG, false)
        // The outer scaffold takes the action objects and callbacks, and its trailing lambda
        // supplies the inner content.
        ContentDetailsScaffold(
            context,
            model.featureFlags,
            navigator,
            connectionState.value,
            sheetState,
            modalState,
            scope,
            detail,
            isFreeVideo,
            content,
            detail.toFavoriteState(),
            downloadHandler,
            // The quality picked in the download screen starts the download; the sheet hides once
            // it is queued.
            LoadContentLauncher(scope, downloadModel, detail, downloadMessage, sheetState),
            playlists.value,
            PlaylistRefreshAction(playlistModel, detail),
            PlaylistPickedAction(AddToPlaylistAction(detail, contentType, playlistModel, playlistFailure, playlistAdded), scope, sheetState),
            { playlistModel.createPlaylist(detail, contentType, playlistTitle, playlistMessage) },
            { model.refresh() },
            // Reads the whole details resource at click time and shares its training.
            CollectTrainingStateLambda(details, scope, sheetState, navigator),
            detail.availability,
            detailsFlag,
            { model.retry() },
            { model.settingsStore.hasDevices() },
        ) {
            // This call returns a value that is invoked at once with (), and it takes the state
            // holders themselves rather than their values.
            ContentDetailsScaffold(
                id,
                sheetState,
                scope,
                modalState,
                expanded,
                sectionList,
                showPrompt,
                showShareDialog,
                showDownloadDialog,
                details,
                connectionState,
                relatedContents,
                statistics,
                comments,
                context,
                navigator,
                contentType,
                detail,
                model,
                downloadHandler,
                downloadModel,
                likeState,
                content,
                isFreeVideo,
                isUnlockedPlaylistItem
            )()
        }
    }
}
