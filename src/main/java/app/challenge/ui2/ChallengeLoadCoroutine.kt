package app.challenge.ui2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.jalrilia.challenge.ChallengeViewModel

/**
 * Starts observing the sport, loads the participants and launches the personal challenge loader
 * in the view model scope.
 */
class ChallengeLoadCoroutine(val viewModel: ChallengeViewModel) {

    /**
     * The loader runs in the scope obtained from the view model, not the passed scope.
     */
    suspend fun invoke(scope: CoroutineScope) {
        ChallengeViewModel.observeSport(viewModel)
        viewModel.loadParticipants()
        viewModel.viewModelScope.launch(block = BraleLioLoader(viewModel, null))
    }
}
