package com.jalrilia.browse

import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.map
import app.paging.ContentViewModel

// The Browse "Content of the Week" category: the weekly videos (which also
// depend on the sport settings), workouts and map modes, merged into a
// single rail.
internal suspend fun BrowseViewModel.loadContentOfTheWeek(
    sport: JalriliaSport,
    content: JalriliaContent
) {
    // Only videos depend on content and sportSettings. Workouts and map modes are fetched by sport
    // alone and see content only through combineContent and filterByContent.
    val videos = videoRepository
        .fetchContentOfTheWeekPaginated(sport, content, sportSettings)
        .map { it.orEmpty() }
    val workouts = workoutRepository
        .fetchWeeklyContentPaginated(sport)
        .map { it.orEmpty() }
    val modes = mapModeRepository
        .weeklyMapMode(sport)
        .map { it.orEmpty() }
    val src = ContentViewModel.combineContent(sport, content, videos, workouts, modes)
    BrowseViewModel.filterByContent(JalriliaContentCategory.CONTENT_OF_THE_WEEK, content, src)
        .also { launchFlowInto(it, burnCaloriesState) }
}
