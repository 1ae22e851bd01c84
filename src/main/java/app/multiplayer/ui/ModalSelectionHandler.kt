/*
 * Event handler that launches a coroutine in the given scope to choose between two UI paths. When
 * the view model reports the connection as blocked, it selects the training settings modal and
 * shows it through the coordinator. Otherwise it sets the showSettings flag. The event argument is
 * not used.
 */
package app.multiplayer.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.challenge.multiplayer.MultiplayerDetailsViewModel
import com.jalrilia.contentdetails.ModalSelected
import app.compose.ChallengeCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ModalSelectionHandler(
    private val scope: CoroutineScope,
    private val viewModel: MultiplayerDetailsViewModel,
    private val modalSelected: MutableState<ModalSelected>,
    private val navigator: ChallengeCoordinator,
    private val showSettings: MutableState<Boolean>
) : (MultiplayerEvent) -> Unit {

    override fun invoke(event: MultiplayerEvent) {
        scope.launch {
            if (viewModel.isConnectionBlocked()) {
                modalSelected.value = ModalSelected.TrainingSettings
                navigator.show()
            } else {
                showSettings.value = true
            }
        }
    }

}
