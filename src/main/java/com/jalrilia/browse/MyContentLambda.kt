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
        // All four sources start at offset 0, so only their first pages are combined; the profile
        // source is the only one not keyed by sport.
        viewModel.launchFlowInto(
            snapshotFlow = viewModel.contentDataSource.run {
                // The combined flow is passed through toContentState twice, both times with
                // MY_CONTENT and the same content.
                BrowseViewModel.toContentState(
                    JalriliaContentCategory.MY_CONTENT,
                    content,
                    BrowseViewModel.toContentState(
                        JalriliaContentCategory.MY_CONTENT,
                        content,
                        ContentViewModel.combineMyContent(
                            sport = sport,
                            content = content,
                            sportFlow = fetchSportFlow(
                                sport = sport,
                                pageRequest = ResourcePaginated(offset = 0)
                            ),
                            coachingFlow = fetchCoachingsFlow(
                                sport = sport,
                                pageRequest = ResourcePaginated(offset = 0)
                            ),
                            sportSummaryFlow = fetchSportSummaryFlow(
                                sport = sport,
                                pageRequest = ResourcePaginated(offset = 0)
                            ),
                            profileFlow = fetchProfileFlow(
                                pageRequest = ResourcePaginated(offset = 0)
                            )
                        )
                    )
                )
            },
            resultFlow = viewModel.myContentState
        )
    }
}
