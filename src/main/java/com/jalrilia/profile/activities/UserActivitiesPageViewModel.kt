/*
 * Loads a user's paginated training sessions into a state flow that a screen observes, and turns a
 * confirmed dialog into a shown message. fetchActivities runs in the view model's scope and builds
 * paging filters from the current activities state. It then picks the job for the signed-in user's
 * own sessions or the one for another user, and wraps that job in a flow. Each page the job emits
 * replaces the activities state with Success, and a failure replaces it with Error.
 */
package com.jalrilia.profile.activities

import androidx.lifecycle.viewModelScope
import app.ResourcePaginated
import app.challenge.ui.BraleLioRepository
import app.core.ApplicationMonitoring
import app.core.AppConfig
import app.core.FetchPaginatedMyActivitiesJob
import app.core.FetchPaginatedUserActivitiesJob
import app.core.TrainingTab
import app.data.db.JalriliaSessionV3Dao
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler
import com.jalrilia.UiState
import com.jalrilia.api.personnalchallenge.BraleLioResponse
import com.jalrilia.training.JalriliaSport
import logging.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import com.jalrilia.training.Session

/**
 * The suppression covers the cast of each emitted page to ResourcePaginated<Session> in
 * fetchActivities.
 */
@Suppress("UNCHECKED_CAST")
class UserActivitiesPageViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    val applicationMonitoring: ApplicationMonitoring,
    val activitiesService: TrainingTab,
    val braleLioRepository: BraleLioRepository,
    val userSettings: JalriliaSessionV3Dao
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    /**
     * Starts at Loading and is replaced whole by each fetch result, so only the most recent state
     * is held.
     */
    val activities = MutableStateFlow<UiState<ResourcePaginated<Session>>>(UiState.Loading)
    val activitiesFlow = activities.asStateFlow()

    val personalChallenges = MutableStateFlow<UiState<*>>(UiState.Loading)
    val personalChallengesFlow = personalChallenges.asStateFlow()

    val summary = MutableStateFlow<UiState<*>>(UiState.Loading)
    val summaryFlow = summary.asStateFlow()

    val progress = MutableStateFlow<UiState<*>>(UiState.Loading)
    val progressFlow = progress.asStateFlow()

    val challenge = MutableStateFlow(BraleLioResponse())

    /** The reserved-content dialog was confirmed: its text is shown as a message. */
    fun onDialogConfirmed(message: String) = showMessage(app.devicedata.ErrorMessages.info(message))

    fun fetchActivities(
        isMine: Boolean,
        userId: Int,
        minDate: Int?,
        maxDate: Int?,
        loadMore: Boolean,
        sport: JalriliaSport
    ) {
        viewModelScope.launch {
            AppLogger.info("fetching user activities with the user id $userId")
            // The filters come from the current activities state and a flag that is true for a
            // fresh load and false when loading more.
            val filters = paginate<Session>(
                emptyMap(),
                activitiesFlow.value,
                !loadMore
            )
            // Both jobs are taken as suspending functions of a collector, so either can drive the
            // same flow below; the two constructors take sport, dates and userId in different
            // orders.
            val job: suspend (FlowCollector<Any?>) -> Unit = when(isMine) {
                true -> FetchPaginatedMyActivitiesJob(
                    activitiesService,
                    filters,
                    minDate,
                    maxDate,
                    sport
                )::invoke
                false -> FetchPaginatedUserActivitiesJob(
                    activitiesService,
                    filters,
                    sport,
                    userId,
                    minDate,
                    maxDate
                )::invoke
            }
            // The catch only sees failures raised while the job runs, not failures in the collect
            // block that follows it.
            flow { job(this) }
                .catch { e ->
                    AppLogger.info("Errors $e")
                    activities.value = UiState.Error(e)
                }
                .collect { response ->
                    AppLogger.info("Collecting $response")

                    activities.emit(UiState.Success(response as ResourcePaginated<Session>))
                }
        }
    }
}
