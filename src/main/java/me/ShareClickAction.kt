/*
 * Click handler for sharing a training. Guests go to the offers screen. For other users the
 * handler reads the training held in trainingState and does nothing if it is null. When a training
 * is present, a coroutine clears the flag, converts the training to a TrainingState, serializes it
 * and navigates to the social network share route.
 */
package me

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import app.navigation.screens.OffersScreen
import app.args.TrainingStateKeys
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.TrainingDetailsModel
import navigation.NavigationController
import navigation.compose.RouteFactory

class ShareClickAction(
    private val isGuest: Boolean,
    private val navigator: NavigationController,
    private val trainingState: MutableState<TrainingDetailsModel?>,
    private val scope: CoroutineScope,
    private val flagState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (isGuest) {
            navigator.navigateTo(OffersScreen)
        } else {
            // The state is read once at click time, and the coroutine uses that captured training
            // even if the state changes afterwards.
            trainingState.value?.let { training ->
                scope.launch {
                    // Navigation sits in the same coroutine as the flag reset, so it always runs
                    // after the reset call.
                    flagState.updateBooleanState(false)
                    val state: TrainingState = training.toTrainingState()
                    navigator.navigateTo(
                        RouteFactory.fromPath("social_network_share_screen/" + TrainingStateKeys.property.serializeValue(state))
                    )
                }

            }

        }
    }
}
