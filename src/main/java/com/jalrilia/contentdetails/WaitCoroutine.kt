package com.jalrilia.contentdetails

import app.compose.ChallengeCoordinator

/**
 * Only loads data; unlike the other handlers it never calls updateState.
 */
suspend fun waitCoroutine(coordinator: ChallengeCoordinator) {
    coordinator.loadData()
}
