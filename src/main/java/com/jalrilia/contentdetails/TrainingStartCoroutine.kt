/*
 * Decides which bottom-sheet modal to show, or whether to start training directly, when training
 * is requested, then closes and reopens the sheet. With contest mode on, admins and contest-role
 * users get the corporate modal. Otherwise the CORPORATE_MODE feature check, existing progress and
 * the optional fallback choose among the corporate modal, the suspended-sessions modal, the
 * fallback and startTrainingSession. The modal choice is written to modalState before the sheet is
 * shown again.
 */
package com.jalrilia.contentdetails

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.preference.PreferenceManager
import fe.Feature
import app.state.ApplicationState
import app.state.UserRole
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.equipment3.EquipmentConnectionState
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationController
import androidx.compose.material.ModalBottomSheetState

suspend fun trainingStartCoroutine(
    context: Context,
    applicationState: ApplicationState,
    userSession: AppConfig,
    modalState: MutableState<ModalSelected>,
    trainingState: TrainingState,
    onFallback: (() -> Unit)?,
    coordinator: ModalBottomSheetState,
    scope: CoroutineScope,
    helper: EquipmentConnectionState,
    monitoring: ApplicationMonitoring,
    navigator: NavigationController,
    forceShow: Boolean,
    trainingModeState: MutableState<AgoraEngineWrapper.PlayEvent>
) {
    // A missing preference reads as false, which turns contest handling off.
    val contestAllowed =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("contestModeEnabled", false)

    // In contest mode, admins and contest users get the corporate modal
    val userContext = applicationState.userContext
    // Roles are read only in contest mode; a null loaded user or roles list counts as lacking the
    // contest role.
    val hasContestRole = if (!contestAllowed) {
        false
    } else if (userContext.isAdmin) {
        true
    } else {
        userContext.apiLoadedUser?.roles?.contains(UserRole.ROLE_CONTEST) == true
    }

    if (contestAllowed && hasContestRole) {
        modalState.value = ModalSelected.CorporateMode
    } else {
        // isBlocked holds the isUnlocked result: false leads to the training paths, true to the
        // corporate modal.
        val isBlocked = Feature.CORPORATE_MODE.isUnlocked(
            userSession,
            applicationState.userContext
        )

        when {
            !isBlocked -> {
                when {
                    // Any started progress, e.g. 0.3f, wins over the fallback and shows the
                    // suspended-sessions modal; exactly 0.0f falls through.
                    trainingState.completionPercent > 0.0f -> {
                        modalState.value = ModalSelected.ScreenSuspendedSessions
                    }

                    // When supplied, the fallback replaces startTrainingSession; no modal is set
                    // here, so modalState keeps its previous value.
                    onFallback != null -> onFallback()

                    else -> startTrainingSession(
                        scope,
                        helper,
                        context,
                        monitoring,
                        navigator,
                        applicationState,
                        forceShow,
                        coordinator,
                        trainingState,
                        trainingModeState,
                        null
                    )
                }
            }

            else -> {
                modalState.value = ModalSelected.CorporateMode
            }
        }
    }

    // Runs on every path, including after the fallback or a direct start; hide suspends until the
    // sheet is closed before show reopens it.
    coordinator.hide()
    coordinator.show()
}
