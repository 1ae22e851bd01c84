/*
 * Runs the RETRIEVE_ADVERTISEMENT startup step in the view model's scope and records its outcome
 * as checkpoints. For the TUNTURI_MOBILE and JALRILIA_TV flavor types it records Success(null) at
 * once and never queries the advertisement source. Every other flavor collects getAdvertisement(),
 * recording Idle on start and one checkpoint per emitted advertisement.
 */
package com.jalrilia

import advertising.matchesAdvertisementItem
import androidx.lifecycle.viewModelScope
import app.AdvertisementAnalyticsEvent
import app.core.DeviceType2
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * This is not a suspend function, so callers such as retrieveUserFlow's onStart continue straight
 * away while the launched coroutine does the work.
 */
fun MainViewModel.retrieveAdvertisementFlow() {
    viewModelScope.launch {
        when (jalriliaContext.flavorType) {
            DeviceType2.TUNTURI_MOBILE, DeviceType2.JALRILIA_TV -> {
                applicationStateHandler.addCheckpoint(
                    checkpoint = AdvertisementAnalyticsEvent.RETRIEVE_ADVERTISEMENT,
                    resource = Resource.Success(null)
                )
                return@launch
            }

            else -> {
                advertisementRepository.advertisementSource
                    .getAdvertisement()
                    .onStart {
                        applicationStateHandler.addCheckpoint(
                            checkpoint = AdvertisementAnalyticsEvent.RETRIEVE_ADVERTISEMENT,
                            resource = Resource.Idle
                        )
                    }
                    .catch { cause: Throwable ->
                        applicationStateHandler.addCheckpoint(
                            checkpoint = AdvertisementAnalyticsEvent.RETRIEVE_ADVERTISEMENT,
                            resource = Resource.Success(cause)
                        )
                    }
                    .collect { advertisement ->
                        val state = applicationStateHandler.state.value
                        // The state is read again on each emission, so the match uses the
                        // application state as it stands when that advertisement arrives. A null
                        // advertisement or a null preOnBoarding passes a null id to
                        // matchesAdvertisementItem.
                        if (matchesAdvertisementItem(state, advertisement?.preOnBoarding?.id)) {
                            // When the item matches, the checkpoint is an Error whose message is
                            // "Display Advertisement" rather than a Success carrying the
                            // advertisement.
                            applicationStateHandler.addCheckpoint(
                                checkpoint = AdvertisementAnalyticsEvent.RETRIEVE_ADVERTISEMENT,
                                resource = Resource.Error(Throwable("Display Advertisement"))
                            )
                        } else {
                            // Otherwise the advertisement itself is passed on as Success, and it
                            // may be null.
                            applicationStateHandler.addCheckpoint(
                                checkpoint = AdvertisementAnalyticsEvent.RETRIEVE_ADVERTISEMENT,
                                resource = Resource.Success(advertisement)
                            )
                        }
                    }
            }
        }
    }
}
