/*
 * Reuses one pipeline for any theme category. The category supplies both the theme to fetch and
 * the key for filterByContent, and the caller supplies the state flow that receives the result, so
 * several categories can each fill their own state.
 */
package com.jalrilia.browse

import com.jalrilia.UiState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import com.jalrilia.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import app.browse.ui.TrainingStateFlow

/**
 * Loads the workouts of the category's theme for the selected sport and publishes them into
 * [resultFlow].
 */
class ThemeTrainingStatesLambda(
    private val viewModel: BrowseViewModel,
    private val category: JalriliaContentCategory,
    private val sport: JalriliaSport,
    private val content: JalriliaContent,
    private val resultFlow: MutableStateFlow<Resource<Any?>>
) {
    operator fun invoke() {
        // The fetched workouts depend only on the category's theme and the sport; content is used
        // only by the filter.
        val theme = category.theme

        viewModel.launchFlowInto(
            snapshotFlow = BrowseViewModel.filterByContent(
                category,
                content,
                TrainingStateFlow(
                    fetchFlow = viewModel.workoutRepository.themeWorkoutsFlow(
                        theme = theme,
                        sport = sport
                    )
                )
            ),
            resultFlow = resultFlow
        )
    }
}
