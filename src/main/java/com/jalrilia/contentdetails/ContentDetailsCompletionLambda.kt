/*
 * Starts a training session from a plain click: the ten constructor values go unchanged to
 * startTrainingSession, with null as the last argument.
 */
package com.jalrilia.contentdetails

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.material.ModalBottomSheetState
import app.core.ApplicationMonitoring
import app.equipment3.EquipmentConnectionState
import app.state.ApplicationState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationController

/**
 * Wraps startTrainingSession as a no-argument callback.
 */
class ContentDetailsCompletionLambda(
  private val scope: CoroutineScope,
  private val downloadHelper: EquipmentConnectionState,
  private val context: Context,
  private val activityHelper: ApplicationMonitoring,
  private val sender: NavigationController,
  private val activityItem: ApplicationState,
  private val flag: Boolean,
  private val controller: ModalBottomSheetState,
  private val state: TrainingState,
  private val modeState: MutableState<AgoraEngineWrapper.Mode>
) : () -> Unit {
  override fun invoke() {
    // ActivityCompletedLambda passes a duration here and also fills
    // AgoraEngineWrapper.resumableActivity; this path does neither, so whatever resumableActivity
    // holds is left as it was.
    startTrainingSession(scope, downloadHelper, context, activityHelper, sender, activityItem, flag, controller, state, modeState, null)
  }
}
