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

class CreateNewChallengeViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    val braleLioRepository: BraleLioRepository
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    /**
     * 7 matches the default numberOfDays of BraleLioInput.
     */
    private val dayList = ImmutableList.of(
        7,
        30
    )

    /**
     * Starts from the no-argument defaults.
     */
    val challengeInputState = MutableStateFlow(BraleLioInput())
    val challengeInput = challengeInputState.asStateFlow()

    /**
     * Starts Idle, unlike the Loading states of the activities page.
     */
    val createState = MutableStateFlow<UiState<*>>(UiState.Idle)
    val createStateFlow = createState.asStateFlow()
}
