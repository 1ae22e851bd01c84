/*
 * Calls the four fetch functions of contentDataSource, each for page 0, and feeds them to
 * ContentViewModel.contentFlow together with the sport and current content. The combined flow is
 * filtered by the MY_CONTENT category and handed to launchFlowInto with myContentState as its
 * target. Nothing is kept between calls, so each invoke builds the whole pipeline anew from the
 * first page.
 */
package com.jalrilia.browse

import app.ResourcePaginated
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import app.paging.ContentViewModel

/**
 * Loads the user's own content for the selected sport from four sources of the content data
 * source, combines them and publishes the result into the my-content state.
 */
class MyContentLambda(
    private val viewModel: BrowseViewModel,
    private val sport: JalriliaSport,
    private val content: JalriliaContent
) {
    operator fun invoke() {
        viewModel.launchFlowInto(
            snapshotFlow = viewModel.contentDataSource.run {
                // Inside run, the fetch calls bind to contentDataSource. Note the parameter
                // pairing: the sport fetch feeds scenicFlow, the sport summary feeds workoutFlow,
                // and the profile fetch, which takes no sport, feeds mapModeFlow.
                BrowseViewModel.filterByContent(
                    JalriliaContentCategory.MY_CONTENT,
                    content,
                    BrowseViewModel.filterByContent(
                        JalriliaContentCategory.MY_CONTENT,
                        content,
                        ContentViewModel.contentFlow(
                            sport = sport,
                            currentContent = content,
                            scenicFlow = fetchSportFlow(
                                sport,
                                ResourcePaginated(currentPage = 0)
                            ),
                            coachingFlow = fetchCoachingsFlow(
                                sport = sport,
                                pageRequest = ResourcePaginated(currentPage = 0)
                            ),
                            workoutFlow = fetchSportSummaryFlow(
                                sport,
                                ResourcePaginated(currentPage = 0)
                            ),
                            mapModeFlow = fetchProfileFlow(
                                ResourcePaginated(currentPage = 0)
                            )
                        )
                    )
                )
            },
            resultFlow = viewModel.myContentState
        )
    }
}
