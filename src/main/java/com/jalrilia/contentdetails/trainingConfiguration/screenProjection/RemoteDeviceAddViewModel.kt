/*
 * Holds the state of a screen that adds a remote device from a scanned code: the scanned text, the
 * connection progress, a busy flag and a device list. Scanned text arrives through
 * onQrCodeChanged. onQrCodeValidated passes the current text to RemoteDeviceAddNameUpdate in
 * viewModelScope. Event collection and reset are delegated to helper coroutines that receive this
 * view model.
 */
package com.jalrilia.contentdetails.trainingConfiguration.screenProjection

import androidx.lifecycle.viewModelScope
import app.settings.ApplicationStateHandler
import app.core.AppConfig
import app.dialog.ConnectionState
import app.dialog.RemoteDeviceAddEventsCollector
import app.dialog.RemoteDeviceAddResetCoroutine
import app.remotedisplay.RemoteDevice
import app.device2.DeviceIdentifierProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.AppLogger
import app.dialog.RemoteDeviceAddNameUpdate
import app.data.db.RemoteDeviceDao
import app.core2.CodeScannerClient
import app.paging.ContentViewModel

class RemoteDeviceAddViewModel(
    val config: AppConfig,
    val applicationStateHandler: ApplicationStateHandler,
    val idProvider: DeviceIdentifierProvider,
    val remoteDeviceRepository: RemoteDeviceDao,
    codeScannerClient: CodeScannerClient,
) : ContentViewModel(config, applicationStateHandler) {
    val devices = ArrayList<RemoteDevice>()
    /**
     * Read once at construction, so a later identifier from idProvider is not picked up.
     */
    val deviceId = idProvider.getDeviceIdentifier()

    /**
     * The empty string means nothing has been scanned yet.
     */
    val qrCodeState = MutableStateFlow("")
    /**
     * Starts at INITIALIZED until the helpers move it on.
     */
    val validationState = MutableStateFlow(ConnectionState.INITIALIZED)

    /**
     * A plain var, not a flow, so observers are not told when it changes.
     */
    var busy = false

    /** Hands the remote display events to this screen until the scope ends. */
    suspend fun startEvents() = RemoteDeviceAddEventsCollector(this)()

    /** Back to the start: nothing validated, no code, events dropped. */
    suspend fun resetState() = RemoteDeviceAddResetCoroutine(this)()

    /**
     * Called when the contents of the current scanned QR Code have changed.
     * [newValue] is the text currently scanned.
     */
    fun onQrCodeChanged(newValue: String) {
        AppLogger.logger.debug("RemoteDeviceAddViewModel: OnQrCodeChanged $newValue")
        viewModelScope.launch {
            qrCodeState.value = newValue
        }
    }

    fun onQrCodeValidated() {
        AppLogger.logger.debug("RemoteDeviceAddViewModel: OnQrCodeValidated ${qrCodeState.value}")
        // The text is captured once here, so the name update works on this value even if a new
        // scan changes qrCodeState before the coroutine runs.
        qrCodeState.value.let {
            AppLogger.logger.debug("RemoteDeviceAddViewModel: The entered qrcode is $it")

            // Launched in viewModelScope, so the update is cancelled when the view model is
            // cleared.
            viewModelScope.launch { RemoteDeviceAddNameUpdate(this@RemoteDeviceAddViewModel, it).invoke() }
        }
    }
}
