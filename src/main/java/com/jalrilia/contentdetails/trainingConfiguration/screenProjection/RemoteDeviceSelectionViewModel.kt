/*
 * Loads the remote devices stored by the DAO, turns each into a RemoteDeviceState for display, and
 * publishes the list through loadState as Loading, Success or Error. Construction starts the first
 * load with the loader shown, then starts collectRemoteDeviceEvents in viewModelScope.
 */
package com.jalrilia.contentdetails.trainingConfiguration.screenProjection

import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.viewModelScope
import app.core.AppConfig
import app.data.db.RemoteDeviceDao
import app.device2.DeviceIdentifierProvider
import app.dialog.ConnectionState
import app.dialog.collectRemoteDeviceEvents
import app.dialog.RemoteDeviceState
import app.paging.ContentViewModel
import app.remotedisplay.Analytics
import app.remotedisplay.RemoteDeviceListener
import app.settings.ApplicationStateHandler
import com.jalrilia.R
import com.jalrilia.UiState
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class RemoteDeviceSelectionViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    val deviceProvider: DeviceIdentifierProvider,
    val remoteDeviceRepository: RemoteDeviceDao
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    /*devices related*/

    val selectedDeviceName : String = deviceProvider.getDeviceIdentifier()
    val devices = mutableListOf<RemoteDeviceListener>()

    val loadState = MutableStateFlow<UiState<List<RemoteDeviceState>>>(UiState.Idle)
    /**
     * Taken once from Analytics when the view model is built.
     */
    val connectionState =
        MutableStateFlow(if (Analytics.isConnected)  ConnectionState.CONNECTED
            else  ConnectionState.DISCONNECTED)

    init {
        loadDevices(true)
        viewModelScope.launch { collectRemoteDeviceEvents() }
    }

    fun loadDevices(showLoader : Boolean)
    {
        // Every emission of the DAO flow produces a new Success, so loadState follows database
        // changes while this coroutine runs.
        viewModelScope.launch(Dispatchers.IO) {
            if (showLoader)
                // Without the loader, the previous content stays in loadState until the next
                // Success or Error.
                loadState.value = UiState.Loading
            // The catch below covers failures from observeDevices and from this mapping, and turns
            // them into an Error state.
            remoteDeviceRepository.observeDevices().map{ jalriliaRemoteDevices ->

                    jalriliaRemoteDevices.map { device ->
                        Timber.d("Flow mapping of $device")
                        // A missing id falls back to the current time in milliseconds, which is a
                        // Long, and toInt keeps only its low 32 bits, so 4294967297 would become
                        // 1.
                        RemoteDeviceState(
                            id = (device.id ?: Date().time).toInt(),
                            deviceName = device.displayName ?: "",
                            deviceIpAddress = device.ip ?: "",
                            deviceIcon = when (device.browser)
                            {
                                "Chrome" -> R.drawable.ic_chrome
                                "Safari" -> R.drawable.ic_safari
                                "Opera" -> R.drawable.ic_opera
                                "ie_browser" -> R.drawable.ic_ie
                                "Edge" -> R.drawable.ic_edge
                                "Firefox" -> R.drawable.ic_firefox
                                else -> R.drawable.ic_unknown
                            }
                        ).apply {
                            // This is true only when Analytics reports a connection and the
                            // connected device has the same browserId; a null connectedDevice
                            // gives false.
                            isDeviceConnected = Analytics.isConnected && (Analytics.connectedDevice
                                ?.let { device.browserId == it.browserId }
                                    ?: false)
                        }
                    }
            }.catch { e -> loadState.value = UiState.Error(e) }
                .collect {
                    loadState.value = UiState.Success(it)
                }
        }
    }
}
