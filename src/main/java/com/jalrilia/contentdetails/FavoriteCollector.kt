package com.jalrilia.contentdetails

import com.jalrilia.favorite.FavoriteState
import kotlinx.coroutines.flow.FlowCollector
import app.compose.ChallengeCoordinator

class FavoriteCollector(
    val coordinator: ChallengeCoordinator,
    val viewModel: ContentDetailsViewModel
) : FlowCollector<FavoriteState> {
    /**
     * The reload finishes first; the toggle flow is drained before the next change is handled.
     */
    override suspend fun emit(value: FavoriteState) {
        coordinator.loadData()
        val flow = viewModel.toggleFavorite(value)
        flow.collect(UnitCollector)
    }
}
