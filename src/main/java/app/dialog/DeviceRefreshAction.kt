/*
 * Row callback that only reports a refresh event to Analytics, passing the device provider's
 * context and device identifier.
 */
package app.dialog

import app.remotedisplay.Analytics
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceSelectionViewModel

class DeviceRefreshAction(private val viewModel: RemoteDeviceSelectionViewModel) : () -> Unit {
    override fun invoke() {
        with(viewModel.deviceProvider) { Analytics.onDeviceRefresh(context, getDeviceIdentifier()) }
    }
}
