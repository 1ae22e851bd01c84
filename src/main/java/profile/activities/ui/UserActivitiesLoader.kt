/*
 * Fetches activity records, your own through FetchMyRecordsJob or another user's through
 * FetchUserRecordsJob with userId, and stores each emitted response as UiState.Success in summary;
 * failures are logged and stored as UiState.Error.
 */
package profile.activities.ui

import app.core.FetchMyRecordsJob
import app.core.FetchUserRecordsJob
import com.jalrilia.UiState
import logging.AppLogger
import com.jalrilia.profile.activities.UserActivitiesPageViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

internal suspend fun UserActivitiesLoader(
        userId: Int,
        fetchMyActivities: Boolean,
        viewModel: UserActivitiesPageViewModel
) {
    AppLogger.log("fetching user activities with the user id $userId")
    val flow = if (fetchMyActivities) {
        // On this branch userId is used only for the log line above.
        flow<Any?> { FetchMyRecordsJob(viewModel.activitiesService)(this) }
    } else {
        flow<Any?> { FetchUserRecordsJob(viewModel.activitiesService, userId)(this) }
    }

    flow.catch { exp ->
        AppLogger.log("Errors $exp")
        viewModel.summary.value = UiState.Error(exp)
    }.collect { response ->
        AppLogger.log("Collecting $response")

        // Each emission replaces the previous summary value.
        viewModel.summary.value = UiState.Success(response)
    }
}
