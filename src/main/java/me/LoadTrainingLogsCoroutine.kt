package me

import com.jalrilia.trainingLog.TrainingLogViewModel
import Xh.CatchFlow
import Xh.FlowCollector

class LoadTrainingLogsCoroutine(private val viewModel: TrainingLogViewModel) {
    suspend operator fun invoke() {
        // Each emitted list replaces trainingLogs outright. An error after earlier emissions still
        // clears those items.
        val flow = viewModel.repository.getTrainingLogs()
        // On failure the list is cleared instead of propagating the error.
        CatchFlow(flow) { _, _ ->
            viewModel.trainingLogs.value = emptyList()
        }.collect(FlowCollector { value ->
            viewModel.trainingLogs.value = value
        })
    }
}
