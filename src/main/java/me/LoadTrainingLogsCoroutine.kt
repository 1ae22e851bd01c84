package me

import com.jalrilia.trainingLog.TrainingLogViewModel
import kotlinx.coroutines.flow.catch

class LoadTrainingLogsCoroutine(private val viewModel: TrainingLogViewModel) {
    suspend operator fun invoke() {
        // Each emitted list replaces trainingLogs outright. An error after earlier emissions still
        // clears those items.
        val flow = viewModel.repository.getTrainingLogs()
        // On failure the list is cleared instead of propagating the error.
        flow.catch {
            viewModel.trainingLogs.value = emptyList()
        }.collect { value ->
            viewModel.trainingLogs.value = value
        }
    }
}
