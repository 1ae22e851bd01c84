package com.jalrilia.contentdetails

import androidx.compose.runtime.snapshotFlow
import favorite.FavoriteHolder
import kotlinx.coroutines.flow.drop
import androidx.compose.material.ModalBottomSheetState

/**
 * Suspends until cancelled; each favorite change after the first reloads data and toggles the
 * favorite.
 */
suspend fun favoriteObserverCoroutine(
    holder: FavoriteHolder,
    coordinator: ModalBottomSheetState,
    viewModel: ContentDetailsViewModel
) {
    // The first emission is the current state; only later changes are handled
    snapshotFlow { holder.state.value }
        .drop(1)
        .collect(FavoriteCollector(coordinator, viewModel))
}
