/*
 * Launches two concurrent coroutines in the view model's scope, running RankFlowCollector and
 * MappedRankFlowCollector for the same index, and both are cancelled along with that scope.
 */
package me

import androidx.lifecycle.viewModelScope
import com.jalrilia.trainingLog.TrainingLogViewModel
import kotlinx.coroutines.launch

class TrainingLogLoadJob(
    private val viewModel: TrainingLogViewModel,
    private val index: Int
) {
    fun run() {
        viewModel.viewModelScope.launch(
        ) { with(RankFlowCollector(viewModel, index)) { invoke() } }
        viewModel.viewModelScope.launch(
        ) { with(MappedRankFlowCollector(viewModel, index)) { invoke() } }
    }
}
