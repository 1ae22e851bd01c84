/*
 * Collects the flow returned by equipmentProfileCheck. It records a SYNC_ALL_EQUIPMENTS Loading
 * checkpoint when collection starts and a Success through SyncCollector for each emission.
 */
package com.jalrilia

import app.AdvertisementAnalyticsEvent
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class SyncEquipmentsTask(
    private val viewModel: MainViewModel
) {

    suspend fun run() {
        val equipmentLoader = viewModel.equipmentProfileCheck

        equipmentLoader()
            .onStart {
                viewModel.applicationStateHandler.addCheckpoint(AdvertisementAnalyticsEvent.SYNC_ALL_EQUIPMENTS, UiState.Loading)
            }
            .catch {
                // The failure is recorded, yet the step is still reported as completed
                viewModel.applicationMonitoring.recordException(it)
                // Here the Success payload is the caught Throwable, not the Unit that
                // SyncCollector reports.
                viewModel.applicationStateHandler.addCheckpoint(
                    AdvertisementAnalyticsEvent.SYNC_ALL_EQUIPMENTS,
                    UiState.Success(it)
                )
            }
            .collect(SyncCollector(viewModel))
    }
}
