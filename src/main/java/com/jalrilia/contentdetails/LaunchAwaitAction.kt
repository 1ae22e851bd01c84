package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.NavigationController

/**
 * Launches a coroutine that waits on [session] and then navigates to the subscription screen.
 * @param scope Provides the coroutine scope for async execution.
 * @param session Awaited before navigating.
 * @param channel Manages navigation events.
 */

class LaunchAwaitAction(
    private val scope: CoroutineScope,
    private val session: ModalBottomSheetState,
    private val channel: NavigationController
) : () -> Unit {
    /**
     * Returns at once. Each call starts its own coroutine, so two calls wait separately and
     * navigate twice.
     */
    override fun invoke() {
        scope.launch { AwaitAndNotifyAction(session, channel).run() }
    }
}
