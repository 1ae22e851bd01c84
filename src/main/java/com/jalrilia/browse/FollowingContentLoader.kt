package com.jalrilia.browse

import app.ResourcePaginated
import com.jalrilia.content.Workout
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.map

// The Browse "Following" category: the first page (10 items) of workouts for
// the selected sport, filtered by content and published to its rail.
internal suspend fun BrowseViewModel.loadFollowingContent(
    sport: JalriliaSport,
    content: JalriliaContent
) {
    // A null emission becomes empty before filtering; only page 0 with limit 10 is requested, so
    // at most ten workouts reach the rail.
    BrowseViewModel.filterByContent(
        JalriliaContentCategory.FOLLOWING,
        content,
        workoutRepository
            .fetchFollowingPaginated(
                sport,
                content,
                ResourcePaginated<Workout>(currentPage = 0, limit = 10),
            )
            .map { it.orEmpty() },
    ).also { launchFlowInto(it, followingState) }
}
