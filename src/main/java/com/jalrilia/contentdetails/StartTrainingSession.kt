package com.jalrilia.contentdetails

import android.content.Context
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import app.core.ApplicationMonitoring
import app.equipment3.EquipmentConnectionState
import app.state.ApplicationState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.NavigationController

/**
 * Starts [trainingState] in the selected play mode: the sheet closes, the player is asked for the
 * video (from [offset], or its start when null), and the training opens through [TrainingLauncher],
 * which shows the trial screen first when it applies.
 */
fun startTrainingSession(
    scope: CoroutineScope,
    equipment: EquipmentConnectionState,
    context: Context,
    monitoring: ApplicationMonitoring,
    navigator: NavigationController,
    applicationState: ApplicationState,
    skipTrialScreen: Boolean,
    sheetState: ModalBottomSheetState,
    trainingState: TrainingState,
    playEvent: MutableState<AgoraEngineWrapper.PlayEvent>,
    offset: Int?
) {
    scope.launch { sheetState.hide() }
    AgoraEngineWrapper.startVideo(trainingState.id, playEvent.value, offset, false)
    TrainingLauncher.startTraining(
        context,
        monitoring,
        navigator,
        applicationState,
        equipment.profileName ?: "",
        skipTrialScreen
    )
}
