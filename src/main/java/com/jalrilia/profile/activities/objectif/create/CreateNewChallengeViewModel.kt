/*
 * Holds the form input and the progress of creating a challenge, and posts the challenge through
 * the repository's service. createChallenge converts the input to the request shape and sets the
 * state to Loading. Then, in the view model's scope, it sets Success with the response data. If
 * the call throws or returns a non-success response, it resets the state to Idle and shows the
 * given message.
 */
package com.jalrilia.profile.activities.objectif.create

import com.google.common.collect.ImmutableList
import app.challenge.ui.BraleLioRepository
import app.core.AppConfig
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler
import com.jalrilia.UiState
import com.jalrilia.profile.activities.objectif.BraleLioInput
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.skydoves.sandwich.ApiResponse
import androidx.lifecycle.viewModelScope
import app.devicedata.ErrorMessages
import com.jalrilia.api.personnalchallenge.BraleLio

class CreateNewChallengeViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    val braleLioRepository: BraleLioRepository
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    /**
     * 7 matches the default numberOfDays of BraleLioInput.
     */
    val durationOptions = ImmutableList.of(
        7,
        30
    )

    val challengeInputState = MutableStateFlow(BraleLioInput())
    val challengeInput = challengeInputState.asStateFlow()

    val createState = MutableStateFlow<UiState<*>>(UiState.Idle)
    val createStateFlow = createState.asStateFlow()

    /**
     * Posts the user's challenge made of [input] (its kind, its days and its objective); the
     * state goes from Loading to Success, or back to Idle with [errorMessage] shown.
     */
    fun createChallenge(input: BraleLioInput, errorMessage: String) {
        // The kind is sent lowercased and the days as text, and an objective that is null or not a
        // whole number becomes 0. So DISTANCE, 30 and "12" give ("distance", "30", 12), while
        // "abc" gives 0.
        val challenge = BraleLio(input.type.name.lowercase(), input.numberOfDays.toString(), input.objectiveValue?.toLongOrNull() ?: 0L)
        createState.value = UiState.Loading
        viewModelScope.launch {
            // A thrown exception becomes null, so it lands in the same failure branch as a
            // non-success response.
            val response = try {
                braleLioRepository.dataStore.braleLioService.createChallenge(challenge)
            } catch (e: Exception) {
                null
            }
            if (response is ApiResponse.Success) {
                createState.value = UiState.Success(response.data)
            } else {
                createState.value = UiState.Idle
                showMessage(ErrorMessages.fromText(errorMessage))
            }
        }
    }
}
