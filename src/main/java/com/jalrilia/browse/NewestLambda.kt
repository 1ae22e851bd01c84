/*
 * Combines two first-page fetches, newest videos from videoRepository and newest workouts from
 * workoutRepository, through ContentViewModel.combineNewest. The combined flow is filtered for the
 * NEWEST category and current content, then passed to launchFlowInto with newestState as its
 * target.
 */
package com.jalrilia.browse

import app.ResourcePaginated
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import app.paging.ContentViewModel

/**
 * Loads the newest videos and workouts for the selected sport, combines them and publishes the
 * result into the newest state.
 */
class NewestLambda(
    private val viewModel: BrowseViewModel,
    private val sport: JalriliaSport,
    private val content: JalriliaContent
) {
    operator fun invoke() {
        // friendsFlow is passed as null, so only the video and workout sources reach
        // combineNewest, and both request page 0 for the given sport.
        viewModel.launchFlowInto(
            snapshotFlow = BrowseViewModel.filterByContent(
                JalriliaContentCategory.NEWEST,
                content,
                ContentViewModel.combineNewest(
                    sport = sport,
                    content = content,
                    videoFlow = viewModel.videoRepository.newestVideosFlow(
                        sport = sport,
                        pageRequest = ResourcePaginated(currentPage = 0)
                    ),
                    trainingFlow = viewModel.workoutRepository.newestWorkoutsFlow(
                        sport = sport,
                        pageRequest = ResourcePaginated(currentPage = 0)
                    ),
                    friendsFlow = null
                )
            ),
            resultFlow = viewModel.newestState
        )
    }
}
