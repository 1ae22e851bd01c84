/*
 * Feeds top 10 videos for the sport and content into top10State, filtered for the TOP_10 category.
 */
package com.jalrilia.browse

import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.map

// The Browse "Top 10" category, sourced from the video repository.
internal suspend fun BrowseViewModel.loadTop10Content(
    sport: JalriliaSport,
    content: JalriliaContent
) {
    // Null results from the repository flow become empty through orEmpty before filtering.
    BrowseViewModel.filterByContent(
        JalriliaContentCategory.TOP_10,
        content,
        videoRepository.fetchTop10Paginated(sport, content).map { it.orEmpty() },
    ).also { launchFlowInto(it, top10State) }
}
