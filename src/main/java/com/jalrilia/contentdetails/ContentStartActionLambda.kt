/*
 * Runs the start button on a content-details screen. Coaching and scenic content open the
 * training-settings bottom sheet. Workout and all other content load the shared AgoraEngineWrapper
 * with a mode and data, then launch TrainingActivity with the matching TrainingMode as the
 * training_mode extra.
 */
package com.jalrilia.contentdetails

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.material.ModalBottomSheetState
import app.core.TrainingMode
import app.state.ApplicationState
import com.jalrilia.api.helper.Section
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.NavigationController
import app.navigation.screens.OffersScreen

class ContentStartActionLambda(
  private val state: TrainingState,
  private val isLoggedIn: Boolean,
  private val isPremium: Boolean,
  private val viewModel: ContentDetailsViewModel,
  private val contentType: JalriliaContent,
  private val modalState: MutableState<ModalSelected>,
  private val scope: CoroutineScope,
  private val controller: ModalBottomSheetState,
  private val context: Context,
  private val sender: NavigationController,
  private val actionState: State<ApplicationState>,
  private val sectionsState: MutableState<List<Section>>,
  private val paywallState: MutableState<Boolean>
) : () -> Unit {
  /**
   * Three checks in order: content access (else the offers screen), then isConnectionBlocked, true when no equipment is needed or one is
   * registered (else the connect-equipment prompt flag), then a branch on content type.
   */
  override fun invoke() {
    val userContext = actionState.value.userContext
    // Unlike the play check, this passes isLoggedIn || isPremium as the third argument, so the
    // result can depend on either flag.
    if (userContext.canAccessContent(state.contentType, state.accessType, isLoggedIn || isPremium, state.author?.id)) {
      if (viewModel.isConnectionBlocked()) {
        when (contentType) {
          JalriliaContent.COACHING, JalriliaContent.SCENIC -> {
            // Set before the coroutine starts, so the sheet already has the settings modal
            // selected when show() runs; hide() first collapses any sheet that is open.
            modalState.value = ModalSelected.TrainingSettings
            scope.launch {
              controller.hide()
              controller.show()
            }
          }
          JalriliaContent.WORKOUT -> {
            val workout = state.toWorkout()
            // reset() runs before the mode and workout are set, so it cannot clear them; the map
            // branch keeps the same order.
            AgoraEngineWrapper.reset()
            AgoraEngineWrapper.setMode(AgoraEngineWrapper.Mode.WORKOUT)
            AgoraEngineWrapper.workout = workout
            context.startActivity(Intent(context, TrainingActivity::class.java).apply {
              putExtra("training_mode", TrainingMode.WORKOUT)
            })
          }
          else -> {
            val mapObject = state.toMapModeObject()
            // Sections are taken from sectionsState at click time, so the map session gets
            // whatever list the screen held then, possibly an empty one.
            val sections = sectionsState.value
            AgoraEngineWrapper.reset()
            AgoraEngineWrapper.setMode(AgoraEngineWrapper.Mode.MAP)
            AgoraEngineWrapper.setMap(mapObject)
            AgoraEngineWrapper.sections = sections
            context.startActivity(Intent(context, TrainingActivity::class.java).apply {
              putExtra("training_mode", TrainingMode.MAP)
            })
          }
        }
      } else {
        // Only raises the flag; no activity is started and the sheet is not touched.
        paywallState.value = true
      }
    } else {
      sender.navigateTo(OffersScreen)
    }
  }
}
