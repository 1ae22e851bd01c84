/*
 * A content view model that adds a one-way event stream: sharedEvents is the writable
 * MutableSharedFlow with no replay, and sharedEventsFlow is its read-only view for collectors.
 */
package com.jalrilia.contentdetails.socialNetworkShare

import app.core.AppConfig
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class SocialNetworkShareViewModel(
    jalriliaContext: AppConfig,
    val applicationStateHandler: ApplicationStateHandler
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    /**
     * With no replay, a collector that subscribes late never sees events that were emitted before
     * it started.
     */
    val sharedEvents = MutableSharedFlow<Any>(0)

    val sharedEventsFlow = sharedEvents.asSharedFlow()
}
