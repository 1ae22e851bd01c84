/*
 * Composable renderer for a UiState that holds the list of remote devices. The state value is
 * passed to showWhen, errorView and loadingView in that order. The content and loading lambdas are
 * empty, and errors go to a RemoteDeviceSelectionErrorHandler built from the view model.
 */
package app.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.jalrilia.UiState
import com.jalrilia.errorView
import com.jalrilia.loadingView
import com.jalrilia.showWhen
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceSelectionViewModel

class DeviceListContent(
    private val devicesState: State<UiState<List<RemoteDeviceState>>>,
    private val viewModel: RemoteDeviceSelectionViewModel
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        devicesState.value.showWhen(
            content = {}
        )

        devicesState.value.errorView { RemoteDeviceSelectionErrorHandler(viewModel)(it) }

        devicesState.value.loadingView {}
    }
}
