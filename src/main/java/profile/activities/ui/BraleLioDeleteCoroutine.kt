/*
 * Deletes the current challenge through the repository and shows Loading while it runs; success
 * sets progress to Success(null), and failure restores the earlier progress and shows the given
 * error.
 */
package profile.activities.ui

import app.devicedata.ErrorMessages
import com.jalrilia.UiState
import com.jalrilia.profile.activities.UserActivitiesPageViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

internal suspend fun BraleLioDeleteCoroutine(
        viewModel: UserActivitiesPageViewModel,
        errorMessage: String
) {
    // Kept so a failed delete does not leave the page stuck in Loading.
    val previousProgress = viewModel.progress.value
    viewModel.progress.value = UiState.Loading
    viewModel.braleLioRepository
            .deleteChallenge(viewModel.challenge.value.id)
            .catch {
                viewModel.progress.value = previousProgress
                viewModel.showMessage(ErrorMessages.fromText(errorMessage))
            }
            .collect {
                viewModel.progress.value = UiState.Success(null)
            }
}
