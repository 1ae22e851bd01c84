/*
 * Builds one flow pipeline and hands it to the view model. The repository's coaches flow is
 * wrapped in CoachStatesFlow and passed through filterByContent for the COACHES category and the
 * current content. launchFlowInto then receives it with coachesState as the result flow.
 */
package com.jalrilia.browse

import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import app.browse.ui.CoachStatesFlow

/**
 * Loads the coaches for the selected sport and publishes them into the coaches state.
 */
class CoachesLambda(
    private val viewModel: BrowseViewModel,
    private val sport: JalriliaSport,
    private val content: JalriliaContent
) {
    operator fun invoke() {
        // The view model's sport settings serve as the coach filter for the repository query.
        val coachFilter = viewModel.sportSettings

        viewModel.launchFlowInto(
            snapshotFlow = BrowseViewModel.filterByContent(
                JalriliaContentCategory.COACHES,
                content,
                CoachStatesFlow(
                    inputFlow = viewModel.videoRepository.coachesFlow(
                        sport = sport,
                        coach = coachFilter
                    )
                )
            ),
            resultFlow = viewModel.coachesState
        )
    }
}
