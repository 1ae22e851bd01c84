/*
 * Loads the challenge through a datasource loader on the repository's data store and publishes
 * each response to progress and challenge; an empty successful response becomes Success(null), and
 * other errors go to ErrorReporter.
 */
package profile.activities.ui

import com.jalrilia.UiState
import com.jalrilia.api.EmptySuccessfulResponseException
import app.errors.ErrorReporter
import com.jalrilia.profile.activities.UserActivitiesPageViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import com.jalrilia.api.personnalchallenge.BraleLioResponse

internal suspend fun BraleLioLoader(viewModel: UserActivitiesPageViewModel) {
    flow<Any?> { datasource.BraleLioLoader(viewModel.braleLioRepository.dataStore)(this) }
            .catch { ex ->
                if (ex is EmptySuccessfulResponseException) {
                    viewModel.progress.value = UiState.Success(null)
                } else {
                    ErrorReporter.report(ex, viewModel.progress)
                }
            }
            .collect { response ->
                viewModel.progress.value = UiState.Success(response)
                // Runs after progress is updated; the catch above handles only upstream errors, so
                // anything thrown here reaches the caller.
                viewModel.challenge.value = response as BraleLioResponse
            }
}
