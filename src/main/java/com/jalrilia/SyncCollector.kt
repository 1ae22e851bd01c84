/*
 * Marks SYNC_ALL_EQUIPMENTS as successful with Unit for every value the equipment flow emits.
 */
package com.jalrilia

import app.AdvertisementAnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

class SyncCollector(private val viewModel: MainViewModel) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        viewModel.applicationStateHandler.addCheckpoint(
            AdvertisementAnalyticsEvent.SYNC_ALL_EQUIPMENTS,
            UiState.Success(value)
        )
    }
}
