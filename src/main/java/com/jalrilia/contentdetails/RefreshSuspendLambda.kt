package com.jalrilia.contentdetails

import app.compose.ChallengeCoordinator

class RefreshSuspendLambda(
    private val repository: ChallengeCoordinator
) {
    /**
     * Suspends until refresh returns; any exception propagates to the calling coroutine.
     */
    suspend operator fun invoke() {
        repository.refresh()
    }
}
