/*
 * Builds the Last Trained rail. Recently trained videos, workouts and map modes for the sport each
 * pass through orEmpty, are merged by ContentViewModel.combineContent, and are filtered for
 * LAST_TRAINED before being launched into lastTrainedState.
 */
package com.jalrilia.browse

import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.map
import app.paging.ContentViewModel

// The Browse "Last Trained" category: recently trained videos, workouts and
// map modes, merged into a single rail.
internal suspend fun BrowseViewModel.loadLastTrainedContent(
    sport: JalriliaSport,
    content: JalriliaContent
) {
    // The video source takes content before sport, unlike the workout and map mode calls.
    val videos = videoRepository
        .fetchRecentlyTrainedPaginated(content, sport)
        .map { it.orEmpty() }
    val workouts = workoutRepository
        .fetchRecentlyTrainedPaginated(sport)
        .map { it.orEmpty() }
    val modes = mapModeRepository
        .recentlyTrained(sport)
        .map { it.orEmpty() }
    // Videos, workouts and modes are passed in that order.
    val src = ContentViewModel.combineContent(sport, content, videos, workouts, modes)
    BrowseViewModel.filterByContent(JalriliaContentCategory.LAST_TRAINED, content, src)
        .also { launchFlowInto(it, lastTrainedState) }
}
