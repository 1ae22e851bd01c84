/*
 * Decides where the play button leads. When the user context allows the content, it opens the
 * planning screen for this index and sport; otherwise it opens the offers screen.
 */
package com.jalrilia.contentdetails

import androidx.compose.runtime.State
import app.state.ApplicationState
import com.jalrilia.common.ui.TrainingState
import navigation.NavigationController
import app.navigation.screens.OffersScreen
import app.navigation.screens.PlanningScreenDestination

class ContentPlayCheckLambda(
  private val state: TrainingState,
  private val sender: NavigationController,
  private val index: Int,
  private val actionState: State<ApplicationState>
) : () -> Unit {
  override fun invoke() {
    // Read at click time, not when the callback was built.
    val userContext = actionState.value.userContext
    if (userContext.canAccessContent(state.contentType, state.accessType, userId = state.author?.id)) {
      sender.navigateTo(PlanningScreenDestination.createRoute(index, state.sport, null))
    } else {
      sender.navigateTo(OffersScreen)
    }
  }
}
