/*
 * Feeds popular videos for the sport and content into popularState, filtered for the POPULAR
 * category.
 */
package com.jalrilia.browse

import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.map

// The Browse "Popular" category, sourced from the video repository.
internal suspend fun BrowseViewModel.loadPopularContent(
    sport: JalriliaSport,
    content: JalriliaContent
) {
    // Null results from the repository flow become empty through orEmpty before filtering.
    BrowseViewModel.filterByContent(
        JalriliaContentCategory.POPULAR,
        content,
        videoRepository.fetchPopularPaginated(sport, content).map { it.orEmpty() },
    ).also { launchFlowInto(it, popularState) }
}
