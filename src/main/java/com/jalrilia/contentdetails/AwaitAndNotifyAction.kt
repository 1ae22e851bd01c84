package com.jalrilia.contentdetails

import O.C1_2
import navigation.NavigationController
import app.navigation.screens.SubscriptionScreen

/**
 * Waits on [delayer] and then navigates to the subscription screen.
 * @param delayer Awaited before navigating.
 * @param eventChannel Navigates to the subscription screen.
 */


class AwaitAndNotifyAction(
    private val delayer: C1_2,
    private val eventChannel: NavigationController
) {
    /**
     * Waits on [delayer] and navigates to the subscription screen.
     */
    suspend fun run() {
        // The subscription screen opens only after delayer.c() returns; if that call throws, no
        // navigation happens.
        delayer.c()
        eventChannel.navigateTo(SubscriptionScreen)
    }
}
