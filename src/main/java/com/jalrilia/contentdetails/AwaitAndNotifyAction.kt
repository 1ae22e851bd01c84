package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import navigation.NavigationController
import app.navigation.screens.SubscriptionScreen

/**
 * Waits on [delayer] and then navigates to the subscription screen.
 * @param delayer Awaited before navigating.
 * @param eventChannel Navigates to the subscription screen.
 */


class AwaitAndNotifyAction(
    private val delayer: ModalBottomSheetState,
    private val eventChannel: NavigationController
) {
    /**
     * Waits on [delayer] and navigates to the subscription screen.
     */
    suspend fun run() {
        // The subscription screen opens only after delayer.hide() returns; if that call throws, no
        // navigation happens.
        delayer.hide()
        eventChannel.navigateTo(SubscriptionScreen)
    }
}
