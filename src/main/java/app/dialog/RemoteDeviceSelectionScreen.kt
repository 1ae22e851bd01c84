package app.dialog

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.devicedata.ErrorMessages
import app.remotedisplay.RemoteDevice
import com.jalrilia.UiState
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceSelectionViewModel
import kotlinx.coroutines.launch

@Composable
fun RemoteDeviceSelectionScreen(viewModel: RemoteDeviceSelectionViewModel, device: RemoteDevice? = null) {
    val context = LocalContext.current
    // This runs on every recomposition while device is non-null, not just once.
    if (device != null) {
        viewModel.devices.add(device)
    }
    val connectionState = viewModel.connectionState.collectAsStateWithLifecycle()
    val loadState = viewModel.loadState.collectAsStateWithLifecycle()
    val selectedItem = remember { mutableStateOf<RemoteDeviceState?>(null) }
    val dialogVisible = remember { mutableStateOf(false) }
    LazyColumn(androidx.compose.foundation.layout.g_2.e(Modifier, 1.0F).padding(bottom = 20.dp)) {
        item { PlanHolder(connectionState.value) }
        item(content = ItemComposables.itemLambda)
        item { DeviceListContent(loadState, viewModel) }
        // Device rows come after the three fixed items and are built from the load state through
        // UiState.onSuccess.
        UiState.onSuccess(loadState.value, DeviceListScopeContent(this, selectedItem, dialogVisible, viewModel))
    }
    // Dialog to edit the selected device's name
    if (dialogVisible.value) {
        val selectedState = selectedItem.value
        // Keyed on the selection, so the text resets whenever the selection changes. With no
        // selection the field starts empty.
        val deviceName = remember(selectedState) { mutableStateOf(selectedState?.deviceName ?: "") }
        val textState = deviceName.value
        val text = textState
        val onTextChange = remember<Function1<String, Unit>>(deviceName) {
            ({ deviceName.value = it })
        }
        val onDismiss = remember<Function0<Unit>>() {
            ({ dialogVisible.value = false })
        }
        // Confirming hides the dialog before validation, so it also closes when the name is
        // rejected.
        InputDialog(2132019067, text, onTextChange, onDismiss) {
            dialogVisible.value = false
            // A blank name is never sent. An error is shown instead.
            if (deviceName.value.isBlank()) {
                val string = context.getString(2132017773)
                viewModel.showError(ErrorMessages.create(string))
                return@InputDialog
            }
            // This throws if nothing is selected at the time of confirming.
            val value = selectedItem.value!!
            val device = value
            val nameText = deviceName.value
            val id = device.id
            // Sends the edited name with the selected device's id in viewModelScope.
            viewModel.viewModelScope.launch(block = RemoteDeviceSelectionSender(viewModel, nameText, id, null))
        }
    }
}
