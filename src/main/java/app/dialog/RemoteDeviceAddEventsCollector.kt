package app.dialog

import Xh.N_2
import Xh.h_2
import app.remotedisplay.Analytics
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceAddViewModel

class RemoteDeviceAddEventsCollector(private val viewModel: RemoteDeviceAddViewModel) {
    suspend operator fun invoke() {
        // Suspends until the collection ends or the coroutine is cancelled. Every event goes to
        // RemoteDeviceAddEventHandler.
        h_2.f(N_2(Analytics.events)).collect(RemoteDeviceAddEventHandler(viewModel))
    }
}
