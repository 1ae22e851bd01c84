/*
 * Adapts a play-event callback into a single call to startTrainingSession, which receives the
 * scope, context, sheet and training state captured when the handler was built.
 */
package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import android.content.Context
import androidx.compose.runtime.MutableState
import app.state.ApplicationState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import app.equipment3.EquipmentConnectionState
import app.core.ApplicationMonitoring
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationController

/**
 * The constructor parameters reach startTrainingSession under other names: dataSource becomes
 * equipment, sessionManager monitoring, networkClient navigator, syncManager applicationState,
 * forceRefresh skipTrialScreen, loader sheetState and resultState playEvent.
 */
class ActivityResultHandler(
    private val scope: CoroutineScope,
    private val dataSource: EquipmentConnectionState,
    private val context: Context,
    private val sessionManager: ApplicationMonitoring,
    private val networkClient: NavigationController,
    private val syncManager: ApplicationState,
    private val forceRefresh: Boolean,
    private val loader: ModalBottomSheetState,
    private val trainingState: TrainingState,
    private val resultState: MutableState<AgoraEngineWrapper.PlayEvent>,
) : (AgoraEngineWrapper.PlayEvent) -> Unit {
    /**
     * The incoming event is not read; playEvent gets the stored resultState and offset is always
     * null, so every event makes the same call.
     */
    override fun invoke(it: AgoraEngineWrapper.PlayEvent) {
        startTrainingSession(
            scope = scope,
            equipment = dataSource,
            context = context,
            monitoring = sessionManager,
            navigator = networkClient,
            applicationState = syncManager,
            skipTrialScreen = forceRefresh,
            sheetState = loader,
            trainingState = trainingState,
            playEvent = resultState,
            offset = null
        )
    }
}
