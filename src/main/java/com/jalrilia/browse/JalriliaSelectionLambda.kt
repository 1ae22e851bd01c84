package com.jalrilia.browse

import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import app.browse.ui.FreeWorkoutStatesFlow

/**
 * Loads the Selection page's data and publishes it into the selection state.
 */
class JalriliaSelectionLambda(
    private val viewModel: BrowseViewModel,
    private val sport: JalriliaSport,
    private val content: JalriliaContent
) {
    operator fun invoke() {
        // The selection fetch is capped with maxTrainingCount = 2 and keyed by sport and content;
        // the result always lands in jalriliaSelectionState.
        viewModel.launchFlowInto(
            snapshotFlow = BrowseViewModel.filterByContent(
                JalriliaContentCategory.JALRILIA_SELECTION,
                content,
                FreeWorkoutStatesFlow(
                    inputFlow = viewModel.workoutRepository.selectionFlow(
                        maxTrainingCount = 2,
                        sport = sport,
                        content = content
                    )
                )
            ),
            resultFlow = viewModel.jalriliaSelectionState
        )
    }
}
