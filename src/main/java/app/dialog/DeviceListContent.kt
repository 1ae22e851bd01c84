package app.dialog

import E.c_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.jalrilia.UiState
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceSelectionViewModel

class DeviceListContent(
    private val devicesState: State<UiState<List<RemoteDeviceState>>>,
    private val viewModel: RemoteDeviceSelectionViewModel
) {

    @Composable
    operator fun invoke(scope: c_2) {
        devicesState.value.showWhen(
            content = {}
        )

        devicesState.value.errorView(RemoteDeviceSelectionErrorHandler(viewModel))

        devicesState.value.loadingView {}
    }
}
