/*
 * Fetches activities for the selected period and sport and publishes them to personalChallenges;
 * own activities use FetchMyActivitiesPerMonthJob without userId, and other users' activities use
 * FetchActivitiesPerMonthJob with it.
 */
package profile.activities.ui

import app.core.FetchActivitiesPerMonthJob
import app.core.FetchMyActivitiesPerMonthJob
import com.jalrilia.UiState
import logging.AppLogger
import com.jalrilia.profile.activities.UserActivitiesPageViewModel
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

internal suspend fun DayActivitiesLoader(
        userId: Int,
        fetchMyActivities: Boolean,
        viewModel: UserActivitiesPageViewModel,
        selectedPeriod: String,
        sport: JalriliaSport
) {
    val flow = if (fetchMyActivities) {
        // Each job is invoked with the flow's collector, so whatever it emits becomes a collected
        // response.
        flow<Any?> { FetchMyActivitiesPerMonthJob(
            viewModel.activitiesService,
            selectedPeriod, sport
        )(this) }
    } else {
        flow<Any?> { FetchActivitiesPerMonthJob(
            viewModel.activitiesService,
            userId, selectedPeriod, sport
        )(this) }
    }

    flow.catch { exp ->
        AppLogger.log("Errors $exp")
        // Errors are logged and stored as UiState.Error rather than rethrown, so the caller's
        // coroutine completes normally.
        viewModel.personalChallenges.value = UiState.Error(exp)
    }.collect { response ->
        AppLogger.log("Collecting $response")
        viewModel.personalChallenges.value = UiState.Success(response)
    }
}
