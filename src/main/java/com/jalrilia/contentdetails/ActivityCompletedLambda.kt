/*
 * Turns a picked completed activity into a resumed training session. invoke hands the ten
 * constructor values unchanged to startTrainingSession along with the activity's duration. It then
 * stores the activity's id, duration, distance, a zero and the duration as Long in
 * AgoraEngineWrapper.resumableActivity, a slot shared through the type.
 */
package com.jalrilia.contentdetails

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.material.ModalBottomSheetState
import app.core.ApplicationMonitoring
import app.equipment3.EquipmentConnectionState
import app.state.ApplicationState
import com.jalrilia.api.helper.model.ActivityCompleted
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationController

class ActivityCompletedLambda(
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
) : (ActivityCompleted) -> Unit {
  override fun invoke(completed: ActivityCompleted) {
    // The picked activity is carried on: the video starts where its time so far ends, the training from its time and distance.
    startTrainingSession(scope, downloadHelper, context, activityHelper, sender, activityItem, flag, controller, state, modeState, completed.duration)
    // This is assigned only after startTrainingSession returns, so anything that call reads from
    // resumableActivity at once still sees the previous value.
    AgoraEngineWrapper.resumableActivity = AgoraEngineWrapper.ResumedActivity(completed.id, completed.duration, completed.distance, 0, completed.duration.toLong())
  }
}
