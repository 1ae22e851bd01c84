/*
 * Draws the fading action area of a content-details screen. invoke builds a play callback and a
 * start callback from the constructor values and passes them, with the app config and user
 * context, to ContentActionButtons. It overlays a progress spinner while loadingState is true.
 * Reading actionState and loadingState during composition makes the area recompose when either
 * changes.
 */
package com.jalrilia.contentdetails

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material.ModalBottomSheetState
import app.state.ApplicationState
import com.jalrilia.api.helper.Section
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent
import app.contentdetails.ContentDetailsScreen as ContentActionButtons
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationController

class AnimatedContentLambda(
  private val viewModel: ContentDetailsViewModel,
  private val contentType: JalriliaContent,
  private val actionState: State<ApplicationState>,
  private val state: TrainingState,
  private val sender: NavigationController,
  private val index: Int,
  private val isLoggedIn: Boolean,
  private val isPremium: Boolean,
  private val modalState: MutableState<ModalSelected>,
  private val scope: CoroutineScope,
  private val controller: ModalBottomSheetState,
  private val context: Context,
  private val sectionsState: MutableState<List<Section>>,
  private val paywallState: MutableState<Boolean>,
  private val loadingState: MutableState<Boolean>
) {
  /**
   * Declared on AnimatedVisibilityScope so that animateEnterExit is in reach, which makes the
   * buttons fade in and out with the parent's visibility.
   */
  @Composable operator fun AnimatedVisibilityScope.invoke() {
    val trainingConfig = viewModel.appConfig
    val modifier = Modifier.wrapContentWidth(Alignment.CenterHorizontally).animateEnterExit(enter = fadeIn(), exit = fadeOut())
    // Read once per composition for the buttons, whereas both callbacks read actionState.value
    // again when clicked, so a click after a state change uses the newer user context.
    val userContext = actionState.value.userContext
    val playCheck = ContentPlayCheckLambda(state, sender, index, actionState)
    val startAction = ContentStartActionLambda(
      state = state,
      isLoggedIn = isLoggedIn,
      isPremium = isPremium,
      viewModel = viewModel,
      contentType = contentType,
      modalState = modalState,
      scope = scope,
      controller = controller,
      context = context,
      sender = sender,
      actionState = actionState,
      sectionsState = sectionsState,
      paywallState = paywallState
    )
    ContentActionButtons(trainingConfig, userContext, modifier, contentType, playCheck, startAction)
    // loadingState is not passed to either callback, so the spinner reflects only what the caller
    // sets there.
    if (loadingState.value) CircularProgressIndicator(
      modifier = Modifier.wrapContentWidth(Alignment.CenterHorizontally).padding(48.dp),
      color = MaterialTheme.colorScheme.primary
    )
  }
}
