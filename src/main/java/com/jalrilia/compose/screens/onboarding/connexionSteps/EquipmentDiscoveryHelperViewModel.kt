/*
 * Holds the device-discovery screen state and turns discovery listener callbacks into updates of
 * an EquipmentDiscoveryState and into one-shot UiAction emissions. Each callback logs, then
 * launches on viewModelScope to replace the state with a copy that changes a few fields, so
 * collectors of state always get a new immutable value. A single discoveryJob tracks the running
 * discovery timeout: onConnectionLost restarts it, and onProtocolDetected cancels it for
 * transports other than ZALRETO and ANT. Actions go out through actionFlow, which has no replay,
 * so they reach only collectors subscribed at emit time.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.devicedata.UiMessage
import app.equipment3.discoveryTimeout
import app.equipment3.EquipmentDiscoveryState
import equipment.EquipmentManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.AppLogger
import app.paging.ContentViewModel
import app.sensor.EquipmentRepository
import app.settings.ApplicationStateHandler

abstract class EquipmentDiscoveryHelperViewModel(
    val profileManager: EquipmentManager,
    val applicationStateHandler: ApplicationStateHandler,
    val sharedPreferences: SharedPreferences,
    val equipmentRepository: EquipmentRepository,
    val applicationMonitoring: ApplicationMonitoring,
    val buildConfig: AppConfig
) : ContentViewModel(buildConfig, applicationStateHandler), BluetoothDiscoverer.EquipmentDiscoveryListener {

    /**
     * Mutable source of the screen state; in this class each write replaces it with a copy and
     * never mutates it in place.
     */
    val stateFlow =
        MutableStateFlow(EquipmentDiscoveryState())
    val state = stateFlow.asStateFlow()
    /**
     * Has no replay and no buffer, so emit suspends until every current subscriber takes the
     * action, and the action is dropped when nobody is subscribed.
     */
    val actionFlow =
        MutableSharedFlow<UiAction>()
    /**
     * The same object as actionFlow, not a read-only view, so anyone holding eventFlow can emit
     * too.
     */
    val eventFlow = actionFlow

    /**
     * Null until onConnectionLost first starts the timeout; cancelling it stops the pending
     * discoveryTimeout call.
     */
    private var discoveryJob: Job? = null

    final override fun onProtocolDetected(info: Equipment2.ConnectionTransport?) {
        AppLogger.setTag("EquipmentDiscoveryHelperViewModel")
        AppLogger.log("OnDiscoveryIsStopped")
        // ANT and ANT+ transports keep the discovery running
        if (!listOf(Equipment2.ConnectionTransport.ZALRETO, Equipment2.ConnectionTransport.ANT).contains(info)) {
            // Reached for every transport outside ZALRETO and ANT, including null, because the
            // list holds no null.
            discoveryJob?.cancel()
            viewModelScope.launch {
                // showNoDeviceFound is true only when nothing was found so far; for example, an
                // empty foundDevices list turns the no-device message on.
                stateFlow.value = state.value.copy(
                    requestDiscoveryPermissions = false,
                    showNoDeviceFound = stateFlow.value.foundDevices.isEmpty(),
                    animateDiscovery = false
                )
            }
        }
    }

    final override fun onDiscoveryStopped() {
        AppLogger.setTag("EquipmentDiscoveryHelperViewModel")
        AppLogger.log("checkIfGpsProviderIsEnabled")
        viewModelScope.launch {
            // The two numbers are string resource ids for the dialog title and message and are
            // passed through unchanged.
            RequestGpsPermissionCoroutine(
                viewModel = this@EquipmentDiscoveryHelperViewModel,
                titleRes = 2132017683,
                messageRes = 2132017682
            ).execute()
        }
    }

    final override fun onScanStarted() {
        AppLogger.setTag("EquipmentDiscoveryHelperViewModel")
        AppLogger.log("OnAdapterNotDetected")
        viewModelScope.launch { actionFlow.emit(UiAction.ContinueAction) }
    }

    final override fun onConnectionLost() {
        AppLogger.setTag("EquipmentDiscoveryHelperViewModel")
        AppLogger.log("OnDiscoveryIsStarted")
        // Cancelling first keeps at most one timeout running, so a repeated call starts a fresh
        // discoveryTimeout call instead of adding a second one.
        discoveryJob?.cancel()
        discoveryJob = viewModelScope.launch { discoveryTimeout(this@EquipmentDiscoveryHelperViewModel) }
    }

    final override fun onEquipmentListUpdated(permissionList: List<app.permissions.Equipment2>) {
        AppLogger.setTag("EquipmentDiscoveryHelperViewModel")
        AppLogger.log("requestPermission " + permissionList.map { it.name })
        viewModelScope.launch {
            // The flag stays raised until a later device found, protocol detection or equipment
            // info callback clears it.
            stateFlow.value = state.value.copy(
                discoveryPermissions = permissionList,
                requestDiscoveryPermissions = true
            )
        }
    }

    override fun onDeviceFound(device: FoundDevice?) {
        // A null device is ignored, before any logging.
        device ?: return
        AppLogger.setTag("EquipmentDiscoveryHelperViewModel")
        AppLogger.log("onDeviceDiscovered")
        viewModelScope.launch {
            // Duplicates are detected with equals, so a device already listed leaves the state
            // untouched; with [A], finding A again changes nothing, while finding B gives [A, B].
            if (!stateFlow.value.foundDevices.contains(device)) {
                stateFlow.value = state.value.copy(
                    requestDiscoveryPermissions = false,
                    foundDevices = ArrayList<FoundDevice>().apply {
                        addAll(stateFlow.value.foundDevices)
                        add(device)
                    }
                )
            }
        }
    }

    fun onAppStateChanged(uiMessage: UiMessage) {
        // Only forwards the message to the ApplicationStateHandler; no discovery state changes.
        applicationStateHandler.setPendingRequest(uiMessage)
    }

    final override fun onEquipmentInfo(info: String?, equipment: String?) {
        AppLogger.setTag("EquipmentDiscoveryHelperViewModel")
        AppLogger.log("onAntDependencyNotInstalled")
        // Both arguments are ignored; every call just raises showZalreToDialog.
        viewModelScope.launch {
            stateFlow.value = state.value.copy(
                requestDiscoveryPermissions = false,
                showZalreToDialog = true
            )
        }
    }

    /**
     * One-shot commands sent on actionFlow; the dialog case carries string resource ids for its
     * title and message.
     */
    sealed class UiAction {
        data class RequestGpsProviderPermission(
            @StringRes val dialogTitle: Int,
            @StringRes val dialogMessage: Int
        ) : UiAction()

        data class GoAheadAction(val foundDevice: FoundDevice) : UiAction()
        object ContinueAction : UiAction()
    }

    sealed class Event {
        data class DeviceSelected(val request: ConnectionRequest) : Event()
    }

    sealed class UiEffect {
        class ShowSettingsDialog(val request: ConnectionRequest) : UiEffect()
    }

    /**
     * Open, with open properties, so subclasses can override context and foundDevice.
     */
    open class ConnectionRequest(
        open val context: Context,
        open val foundDevice: FoundDevice
    )

}
