/*
 * Collects the Analytics.events flow into a handler bound to this view model; invoking suspends
 * until collection ends or is cancelled.
 */
package app.dialog

import app.remotedisplay.Analytics
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceAddViewModel

class RemoteDeviceAddEventsCollector(private val viewModel: RemoteDeviceAddViewModel) {
    suspend operator fun invoke() {
        Analytics.events.collect(RemoteDeviceAddEventHandler(viewModel))
    }
}
