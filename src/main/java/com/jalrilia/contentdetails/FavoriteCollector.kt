/*
 * Handles each favorite state it receives by hiding the bottom sheet first. It then collects the
 * view model's toggle flow for that state until the flow completes, discarding its values.
 */
package com.jalrilia.contentdetails

import com.jalrilia.favorite.FavoriteState
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.material.ModalBottomSheetState

class FavoriteCollector(
    val coordinator: ModalBottomSheetState,
    val viewModel: ContentDetailsViewModel
) : FlowCollector<FavoriteState> {
    override suspend fun emit(value: FavoriteState) {
        coordinator.hide()
        val flow = viewModel.toggleFavorite(value)
        flow.collect(UnitCollector)
    }
}
