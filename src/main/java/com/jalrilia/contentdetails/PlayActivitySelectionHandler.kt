package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import android.content.Context
import androidx.compose.runtime.MutableState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper.PlayEvent
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.equipment3.EquipmentConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.NavigationController
import app.state.ApplicationState

/**
 * Handles selection of a specific play event by updating the selected state and launching a training start coroutine.
 * @param session Passed on to [trainingStartCoroutine].
 * @param scope Coroutine scope for launching async tasks.
 * @param selectedActivity Mutable state for the currently selected activity.
 * @param modalSelected Controls modal visibility states.
 * @param context Android context passed on to [trainingStartCoroutine].
 * @param actions Passed on to [trainingStartCoroutine].
 * @param navigator Passed on to [trainingStartCoroutine].
 * @param channel Manages navigation events.
 * @param trainingState Contains the training details.
 * @param preferences Passed on to [trainingStartCoroutine].
 * @param dialogs Passed on to [trainingStartCoroutine].
 * @param onDismiss Callback for dismissing the selection modal.
 * @param autoStart Flag to automatically start training.
 */
class PlayActivitySelectionHandler(
    private val session: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val selectedActivity: MutableState<PlayEvent>,
    private val modalSelected: MutableState<ModalSelected>,
    private val context: Context,
    private val actions: ApplicationMonitoring,
    private val navigator: AppConfig,
    private val channel: NavigationController,
    private val trainingState: TrainingState,
    private val preferences: EquipmentConnectionState,
    private val dialogs: ApplicationState,
    private val onDismiss: () -> Unit,
    private val autoStart: Boolean
) : (PlayEvent) -> Unit {
    /**
     * Each selection launches its own training start coroutine. Two quick selections run two
     * coroutines side by side in the same scope.
     */
    override fun invoke(activity: PlayEvent) {
        // This is set before launching, so the new event is already stored when the coroutine
        // starts. The coroutine receives the state object, not this value. A later selection can
        // overwrite what it reads.
        selectedActivity.value = activity
        scope.launch {
            // The same scope is passed on, so any work it launches is cancelled together with this
            // handler's scope.
            trainingStartCoroutine(
                context = context,
                applicationState = dialogs,
                userSession = navigator,
                modalState = modalSelected,
                trainingState = trainingState,
                onFallback = onDismiss,
                coordinator = session,
                scope = scope,
                helper = preferences,
                monitoring = actions,
                navigator = channel,
                forceShow = autoStart,
                trainingModeState = selectedActivity
            )
        }
    }
}
