/*
 * Sets resultState to Loading, then deletes the challenge currently held in braleLioState through
 * the repository's flow. Each value that flow emits sets resultState to Success(null), and a
 * failure shows a message built from errorMessage.
 */
package app.challenge.ui2

import app.devicedata.ErrorMessages
import com.jalrilia.UiState
import com.jalrilia.challenge.ChallengeViewModel
import kotlinx.coroutines.flow.catch

class LoadEventsCoroutine(
    private val viewModel: ChallengeViewModel,
    private val errorMessage: String
) {
    public suspend operator fun invoke() {
        this.viewModel.resultState.value = UiState.Loading
        // The delete is offered only over a shown challenge, so the state holds one.
        val challengeId = (this.viewModel.braleLioState.value as UiState.Success).data!!.id
        this.viewModel.braleLioRepository.deleteChallenge(challengeId)
            .catch {
                viewModel.showMessage(ErrorMessages.of(errorMessage))
            }
            .collect {
                viewModel.resultState.value = UiState.Success(null)
            }
    }
}
