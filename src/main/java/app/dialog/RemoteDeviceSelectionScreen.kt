/*
 * Builds the remote device sheet: RemoteDeviceSelectionSheet draws a header, embeds
 * RemoteDeviceSelectionScreen and adds a connect button at the bottom. The screen lists the
 * connection status and the device rows and shows a dialog that edits a device's name. Both
 * composables collect connectionState and loadState from the view model as lifecycle-aware state.
 * The screen keeps two remembered states, the selected device and the dialog flag; both are passed
 * into every row's DeviceSelectAction, and the flag decides here whether the dialog is shown.
 * Confirming a non-blank name launches sendDeviceSelection in the view model's scope.
 */
package app.dialog

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.devicedata.ErrorMessages
import app.remotedisplay.RemoteDeviceListener
import com.jalrilia.onSuccess
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceSelectionViewModel
import kotlinx.coroutines.launch
import app.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.analytics.LocalApplicationMonitoring
import app.menu.LabeledButton
import com.jalrilia.onEmpty
import com.jalrilia.training.analytics.ScreenTag

@Composable
fun RemoteDeviceSelectionScreen(viewModel: RemoteDeviceSelectionViewModel, device: RemoteDeviceListener? = null) {
    val context = LocalContext.current
    // Added once per device while in composition, and removed when it leaves or the device changes.
    DisposableEffect(device) {
        if (device != null) {
            viewModel.devices.add(device)
        }
        onDispose {
            if (device != null) {
                viewModel.devices.remove(device)
            }
        }
    }
    val connectionState = viewModel.connectionState.collectAsStateWithLifecycle()
    val loadState = viewModel.loadState.collectAsStateWithLifecycle()
    // Both states survive recomposition; selectedItem starts as null and dialogVisible as false,
    // so no dialog is shown until something sets the flag.
    val selectedItem = remember { mutableStateOf<RemoteDeviceState?>(null) }
    // This flag travels down as dialogVisibleState and then as expandedState into each row's
    // DeviceSelectAction.
    val dialogVisible = remember { mutableStateOf(false) }
    // Row order: connection status, a fixed item from ItemComposables, the DeviceListContent item,
    // then the device rows added through onSuccess.
    LazyColumn(Modifier.fillMaxSize().padding(bottom = 20.dp)) {
        item { RemoteDeviceConnectionStatusItem(connectionState) }
        item(content = ItemComposables.itemLambda)
        item { DeviceListContent(loadState, viewModel)(this) }
        // onSuccess decides whether DeviceListScopeContent receives a device list to turn into
        // rows.
        loadState.value.onSuccess(DeviceListScopeContent(this, selectedItem, dialogVisible, viewModel))
    }
    // Dialog to edit the selected device's name
    if (dialogVisible.value) {
        val selectedState = selectedItem.value
        // Keyed on the selection, so picking another device resets the field to that device's
        // name, or to a blank field when no device is selected.
        val deviceName = remember(selectedState) { mutableStateOf(selectedState?.deviceName ?: "") }
        val textState = deviceName.value
        val text = textState
        // Rebuilt only when the deviceName state object changes, which happens when the selection
        // changes, so the callback stays the same between keystrokes.
        val onTextChange = remember<Function1<String, Unit>>(deviceName) {
            ({ deviceName.value = it })
        }
        // No keys are needed because dialogVisible is itself remembered, so this lambda stays
        // valid for the whole composition.
        val onDismiss = remember<Function0<Unit>>() {
            ({ dialogVisible.value = false })
        }
        // The trailing lambda closes the dialog before it validates, so a rejected name still
        // dismisses the dialog.
        InputDialog(2132019067, text, onTextChange, onDismiss) {
            dialogVisible.value = false
            // isBlank also rejects whitespace-only input: a name of three spaces shows the error
            // message and nothing is sent.
            if (deviceName.value.isBlank()) {
                val string = context.getString(2132017773)
                viewModel.showMessage(ErrorMessages.create(string))
                return@InputDialog
            }
            // The selection is read at confirm time, and the !! throws if no device is selected
            // then.
            val value = selectedItem.value!!
            val device = value
            // Name and id are copied into locals before the launch, so the coroutine uses the
            // values from the moment of confirmation.
            val nameText = deviceName.value
            val id = device.id
            viewModel.viewModelScope.launch { viewModel.sendDeviceSelection(nameText, id) }
        }
    }
}

/**
 * Every parameter has a default: the view model comes from Hilt, and settings is passed on to
 * RemoteDeviceSelectionScreen as its device.
 */
@Composable
fun RemoteDeviceSelectionSheet(
    viewModel: RemoteDeviceSelectionViewModel = hiltViewModel(),
    onConnect: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onDisconnect: (() -> Unit) = {},
    settings: RemoteDeviceListener? = null
) {
    val context = LocalContext.current
    val logger = LocalApplicationMonitoring.current
    // Delegated with by, so each read gives the current value and every change recomposes the
    // sheet.
    val connectionState by viewModel.connectionState.collectAsStateWithLifecycle()
    val loadState by viewModel.loadState.collectAsStateWithLifecycle()
    val screenHeight = LocalConfiguration.current.screenHeightDp

    // Keyed on loadState, so the effect restarts for each new load state and calls onDisconnect
    // whenever onEmpty runs its block.
    LaunchedEffect(loadState) {
        loadState.onEmpty { onDisconnect() }
    }

    // The Unit key tracks the screen once each time the sheet enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        logger.trackScreen(context, ScreenTag.REMOTE_DISPLAY_MANAGE)
    }

    // The height is 90% of the screen height in dp; for example, a screen 800 dp high gives
    // 720.dp.
    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background, shape = RectangleShape)
            .fillMaxWidth()
            .height((screenHeight * 0.9).dp)
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxSize()
                // Leaves room for the button aligned at the bottom
                .padding(bottom = 64.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.secondaryContainer)
            ) {
                // The button in the right slot calls onDisconnect directly.
                SplitRow(
                    left = { Text(text = "") },
                    right = { Button(onClick = onDisconnect) { Text(text = "") } }
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(id = R.string.select_remote_device),
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.titleMedium
                )
            }
            // settings becomes the listener that the screen adds to viewModel.devices while it is
            // shown.
            RemoteDeviceSelectionScreen(viewModel, settings)
        }

        // Placed at the bottom end of the Box, over the space the column leaves free; it shows as
        // selected only when connectionState is CONNECTED, while onConnect runs on every click.
        LabeledButton(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(16.dp)
                .height(48.dp)
                .fillMaxWidth(),
            label = stringResource(id = R.string.accept_remote_transmission),
            iconRes = R.drawable.tv_outline_25,
            selected = connectionState == ConnectionState.CONNECTED,
            onClick = onConnect
        )
    }
}
