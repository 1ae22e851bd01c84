package com.jalrilia.contentdetails.trainingConfiguration.screenProjection

import androidx.lifecycle.viewModelScope
import app.settings.ApplicationStateHandler
import core.KinomapContext
import app.device2.DeviceIdentifierProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.AppLogger
import projection.BrowseComposables
import projection.QrCodeValidationTask
import app.data.db.RemoteDeviceDao
import app.core2.CodeScannerClient
import app.paging.ContentViewModel

/**
 * Holds the scanned QR code text and launches its validation in viewModelScope.
 */
class RemoteDeviceAddViewModel(
    jalriliaContext: KinomapContext,
    applicationStateHandler: ApplicationStateHandler,
    private val deviceIdentifierProvider: DeviceIdentifierProvider,
    private val remoteDeviceRepository: RemoteDeviceDao,
    codeScannerClient: CodeScannerClient,
) : ContentViewModel(jalriliaContext, applicationStateHandler) {
    private val appStateHandler =
        applicationStateHandler
    private val devicesToRemoteControl = ArrayList<String>()
    /**
     * Read once, when the view model is created.
     */
    val deviceIdentifier = deviceIdentifierProvider.getDeviceIdentifier()

    private val _qrCode = MutableStateFlow("")
    val qrCode = _qrCode
    private val _validateStatements = MutableStateFlow(BrowseComposables.INITIALIZED)

    var isBusy = false

    /**
     * Called when the contents of the current scanned QR Code have changed.
     * [newValue] is the text currently scanned.
     */
    fun onQrCodeChanged(newValue: String) {
        AppLogger.logger.debug("RemoteDeviceAddViewModel: OnQrCodeChanged $newValue")
        viewModelScope.launch {
            _qrCode.value = newValue
        }
    }

    fun onQrCodeValidated() {
        AppLogger.logger.debug("RemoteDeviceAddViewModel: OnQrCodeValidated ${_qrCode.value}")
        _qrCode.value.let {
            AppLogger.logger.debug("RemoteDeviceAddViewModel: The entered qrcode is $it")

            // Validation receives the code captured at this moment, so later scans do not change
            // the value it checks.
            viewModelScope.launch(block = QrCodeValidationTask(this, it))
        }
    }
}
