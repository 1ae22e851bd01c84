package com.jalrilia.browse

import app.ResourcePaginated
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import app.paging.ContentViewModel

// The Browse "All content" category: the first page (10 items) of videos,
// workouts and map modes, merged into a single rail.
internal suspend fun BrowseViewModel.loadAllContent(
    sport: JalriliaSport,
    content: JalriliaContent
) {
    // All three sources request page 0 with limit 10, so at most ten of each kind are fetched.
    val videos = videoRepository
        .videoFlow(sport, content, null, ResourcePaginated(currentPage = 0, limit = 10))
    val workouts = workoutRepository
        .fetchWorkouts(sport, null, ResourcePaginated(currentPage = 0, limit = 10))
    val modes = mapModeRepository
        .searchPagingSource(sport, "", ResourcePaginated(currentPage = 0, limit = 10))
    // Sources go in the order videos, workouts, map modes, the same order every merged rail uses.
    val src = ContentViewModel.combineContent(sport, content, videos, workouts, modes)
    BrowseViewModel.filterByContent(JalriliaContentCategory.ALL_CONTENT, content, src)
        .also { launchFlowInto(it, allContentState) }
}
