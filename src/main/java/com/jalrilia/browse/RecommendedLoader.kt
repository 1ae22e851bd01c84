package com.jalrilia.browse

import app.ResourcePaginated
import com.jalrilia.content.MapModeObject
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.map
import app.paging.ContentViewModel

// The Browse "Recommended for you" category: recommended videos (which also
// depend on the sport settings), workouts and the first page (10 items) of
// map modes, merged into a single rail.
internal suspend fun BrowseViewModel.loadRecommendedContent(
    sport: JalriliaSport,
    content: JalriliaContent
) {
    // Videos depend on sportSettings as well as sport and content.
    val videos = videoRepository
        .fetchRecommendedPaginated(sport, content, sportSettings)
        .map { it.orEmpty() }
    val workouts = workoutRepository
        .fetchRecommendedPaginated(sport)
        .map { it.orEmpty() }
    // Map modes get an explicit first page of 10 and no orEmpty, unlike videos and workouts, whose
    // paging is left to the repository.
    val modes = mapModeRepository
        .recommendedForMe(sport, ResourcePaginated<MapModeObject>(currentPage = 0, limit = 10))
    val src = ContentViewModel.combineContent(sport, content, videos, workouts, modes)
    BrowseViewModel.filterByContent(JalriliaContentCategory.RECOMMENDED, content, src)
        .also { launchFlowInto(it, recommendedState) }
}
