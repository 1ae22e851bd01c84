package com.jalrilia.contentdetails

import app.compose.ChallengeCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchRefreshAction(
    private val repository: ChallengeCoordinator,
    private val scope: CoroutineScope
) {
    /**
     * Returns at once; ModalWaitCoroutine runs in the caller's scope and is cancelled with it.
     */
    operator fun invoke() {
        scope.launch {
            ModalWaitCoroutine(repository)()
        }
    }
}
