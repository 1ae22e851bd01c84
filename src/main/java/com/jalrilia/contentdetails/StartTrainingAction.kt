/*
 * Wraps the start-training flow as a no-argument click callback. The constructor captures
 * everything the flow needs, and each invoke launches trainingStartCoroutine in the given scope,
 * so the call returns at once while the flow runs in the background. Several values are renamed on
 * the way: contentDetails becomes applicationState, themeConfig becomes userSession, preferences
 * becomes monitoring, settings becomes helper, repository becomes coordinator, onDismiss becomes
 * onFallback, enabled becomes forceShow and playState becomes trainingModeState.
 */
package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import android.content.Context
import androidx.compose.runtime.MutableState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.equipment3.EquipmentConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.NavigationController
import app.state.ApplicationState

internal class StartTrainingAction(
    private val repository: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val modalState: MutableState<ModalSelected>,
    private val playState: MutableState<AgoraEngineWrapper.PlayEvent>,
    private val context: Context,
    private val preferences: ApplicationMonitoring,
    private val themeConfig: AppConfig,
    private val navigator: NavigationController,
    private val trainingState: TrainingState,
    private val settings: EquipmentConnectionState,
    private val contentDetails: ApplicationState,
    private val onDismiss: (() -> Unit),
    private val enabled: Boolean,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // The same scope is also passed in, so the flow can launch further work there.
            // Cancelling the scope cancels this launched flow as well.
            trainingStartCoroutine(
                context = context,
                applicationState = contentDetails,
                userSession = themeConfig,
                modalState = modalState,
                trainingState = trainingState,
                onFallback = onDismiss,
                coordinator = repository,
                scope = scope,
                helper = settings,
                monitoring = preferences,
                navigator = navigator,
                forceShow = enabled,
                trainingModeState = playState,
            )
        }
    }
}
