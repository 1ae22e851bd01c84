/*
 * Holds the observable state for a details screen. The progress and details flows each start as
 * Resource.Idle and are exposed read-only through asStateFlow, so only this class can change them.
 */
package com.jalrilia.profile.activities.objectif.details

import app.challenge.ui.BraleLioRepository
import app.core.AppConfig
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler
import com.jalrilia.Resource
import com.jalrilia.api.personnalchallenge.BraleLioResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class BraleLioDetailsViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    private val braleLioRepository: BraleLioRepository
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    private val mutableProgress: MutableStateFlow<Resource<*>> = MutableStateFlow(Resource.Idle)
    val progress = mutableProgress.asStateFlow()

    private val mutableDetails: MutableStateFlow<Resource<*>> = MutableStateFlow(Resource.Idle)
    val details = mutableDetails.asStateFlow()

    /**
     * Unlike the two flows above, this one is public and mutable, so callers outside the class can
     * write it. It starts from a default-constructed BraleLioResponse.
     */
    val challengeResponse = MutableStateFlow(BraleLioResponse())
}
