/*
 * Click handler for a device row: each call launches FetchRemoteDeviceCoroutine with the row's
 * device id in the view model's coroutine scope.
 */
package app.dialog

import androidx.lifecycle.viewModelScope
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceSelectionViewModel
import kotlinx.coroutines.launch

class ConnectDeviceAction(private val viewModel: RemoteDeviceSelectionViewModel, private val item: RemoteDeviceState) : () -> Unit {
    override fun invoke() {
        val id = item.id
        viewModel.viewModelScope.launch { FetchRemoteDeviceCoroutine(viewModel, id)() }
    }
}
