/*
 * Lets a user add an extra sensor to an equipment profile: searches start per transport, found
 * devices are filtered by the profile's activity type, and a selected device is either inserted
 * and connected or reported through a dialog event when the profile already has that kind.
 * startDiscovery sets up Bluetooth, BLE and ANT searches on the shared launcher only for
 * transports matched by sensorIds, then starts them together. onDeviceSelected runs duplicate and
 * cadence checks against equipmentDao and calls createEquipmentInProfile only when no check
 * returns early. profileId, jalriliaEquipment, sensorIds, the launcher and applicationParams must
 * be set before discovery or selection.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import com.jalrilia.compose.R
import logging.AppLogger
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.settings.ApplicationStateHandler
import app.sensor.EquipmentRepository
import app.sensor.SensorType
import app.data.db.EquipmentDao
import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfile
import app.data.db.JalriliaProfileDao
import app.devicedata.MessageLevel
import app.devicedata.UiMessage
import app.fennetro.ZalreToEquipment
import app.equipment.discovery3.BikeSensorEquipment
import app.equipment3.EquipmentConnector
import listeners.AdditionalSensorDiscoveryLauncher
import config.ConnectionLifecycleObserver
import app.play.listeners.AppConfig as ApplicationParams
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType
import com.jalrilia.compose.screens.onboarding.connexionSteps.EquipmentDiscoveryHelperViewModel
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice
import com.ralrevio.connector.HardwareConnector
import com.ralrevio.connector.HardwareConnectorTypes
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.IntentFilter
import android.content.SharedPreferences
import android.util.Log
import androidx.compose.material3.SnackbarDuration
import androidx.lifecycle.viewModelScope
import equipment.EquipmentManager
import java.util.EnumSet
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Extends the shared discovery view model and passes its constructor dependencies straight
 * through; only profileDao and equipmentDao are kept here, for the profile and equipment lookups.
 */
class AdditionalSensorHelperViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    applicationMonitoring: ApplicationMonitoring,
    equipmentRepository: EquipmentRepository,
    sharedPreferences: SharedPreferences,
    profileManager: EquipmentManager,
    private val profileDao: JalriliaProfileDao,
    private val equipmentDao: EquipmentDao,
) : EquipmentDiscoveryHelperViewModel(
    profileManager,
    applicationStateHandler,
    sharedPreferences,
    equipmentRepository,
    applicationMonitoring,
    jalriliaContext
) {

    /**
     * Events for the hosting screen's dialog; ShowDialogExists carries the existing row, the found
     * device, its type id and the profile, which are the four arguments replaceFoundEquipment
     * takes when the user chooses to replace.
     */
    sealed class DialogEvent {
        object DialogDismissed : DialogEvent()
        data class ShowDialogExists(
            val jalriliaEquipment: EquipmentEntity,
            val foundDevice: FoundDevice,
            val equipmentId: Int,
            val profile : JalriliaProfile
        ) : DialogEvent()
    }

    /**
     * Created with no replay and no buffer, so an emit waits for current collectors, and an event
     * emitted while nothing collects is lost.
     */
    private val _dialogEvents = MutableSharedFlow<DialogEvent>()
    val dialogEvents = _dialogEvents

    /**
     * Reading it before it is assigned throws IllegalStateException; onDeviceSelected reads it
     * first, in its log line.
     */
    var profileId: Long by Delegates.notNull()

    /**
     * Keeps startDiscovery and stopDiscovery from running twice; only stopDiscovery clears it, and
     * the direct stopAllSearches call in onDeviceSelected leaves it set.
     */
    private var discoveryStarted = false

    /**
     * The profile's main equipment: its activityType filters found devices and its deviceId is
     * checked for an already registered cadence or footpod sensor, so it must be set before either
     * use.
     */
    lateinit var jalriliaEquipment: EquipmentEntity

    /**
     * Sensor type ids to search for; startDiscovery sorts this array in place so binarySearch can
     * be used on it.
     */
    var sensorIds: IntArray = intArrayOf()

    /**
     * Holds the scan flags, receivers, found-device lists and searches that startDiscovery
     * configures and that the start and stop calls act on.
     */
    lateinit var additionalSensorDiscoveryLauncher: AdditionalSensorDiscoveryLauncher


    lateinit var applicationParams: ApplicationParams

    /** Gives this view model its launcher and follows the hosting activity. */
    var connectionObserver: ConnectionLifecycleObserver? = null

    /**
     * Transports already set up during the current startDiscovery call, so several sensor types
     * sharing one transport set it up only once; reset at the start of each call.
     */
    private var activeTransports= mutableListOf<Equipment2.ConnectionTransport>()


    /**
     * Sensor types 3, 4 and 6 pass only when activityFree, and 7 only when activityVirtualBike. A
     * device that fails its check is dropped without a log entry. Any other sensor type is always
     * passed on, with a warning.
     */
    override fun onDeviceFound(device: FoundDevice?) {
        // Throws NullPointerException on a null device instead of skipping it.
        device!!
        AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("On Device Discovered ${device.name}")
        AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("On AddDevice to the list ${device.name} with activityType ${jalriliaEquipment.activityType} with sensorType ${SensorType.getEnumNameOrNull(device.sensorType)}")

        // Activity type 1 counts as free and 2 as virtual bike; with any other value, types 3, 4,
        // 6 and 7 are all dropped. For example, activityType 2 with sensorType 3 is dropped, while
        // sensorType 7 is passed on.
        val jalriliaActivityType = jalriliaEquipment.activityType
        val activityFree = jalriliaActivityType == 1
        val activityVirtualBike = jalriliaActivityType == 2

        // Dispatch on the device's sensor type
        when (device.sensorType) {
            3 -> {
                if (activityFree) {
                    AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("OnDeviceDiscovered")
                    super.onDeviceFound(device)
                }
            }
            4 -> {
                if (activityFree) {
                    AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("OnDeviceDiscovered")
                    super.onDeviceFound(device)
                }
            }
            6 -> {
                if (activityFree) {
                    AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("OnDeviceDiscovered")
                    super.onDeviceFound(device)
                }
            }
            7 -> {
                if (activityVirtualBike) {
                    AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("OnDeviceDiscovered")
                    super.onDeviceFound(device)
                }
            }
            else -> {
                AppLogger.logger.warn("addDeviceToTheList with sensorType" + SensorType.getEnumNameOrNull(device.sensorType) + "is not handled")
                AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("OnDeviceDiscovered")
                super.onDeviceFound(device)
            }
        }
    }

    /**
     * Shows an error snackbar and returns true when Equipment2 reports a cadence sensor already
     * registered for the main equipment's deviceId; onDeviceSelected stops on true before any
     * duplicate lookup.
     */
    fun hasCadenceConflict() : Boolean{

        AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("Check Cadence Sensor")

        if(Equipment2.isCadenceRegistered(jalriliaEquipment.deviceId)) {

            showMessage(
                UiMessage(
                    MessageLevel.ERROR,
                    messageResId = R.string.equipment_discover_cadence_already_registered,
                    duration = SnackbarDuration.Long
                )
            )
            return true
        }
        return false
    }

    /**
     * Builds a non-primary row for the found device, inserts it, connects it and then closes the
     * dialog; all of it runs in viewModelScope, so the caller returns before the row exists.
     */
    fun createEquipmentInProfile(
        device: FoundDevice,
        deviceTypeId: Int,
        profile: JalriliaProfile
    ){

        AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("CreateEquipmentInProfile")
        AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("CreateEquipmentInProfile; connection string is ${device.connectionString}")

        viewModelScope.launch {
            val equipment = EquipmentEntity()

            equipment.apply {
                name = device.name
                connectionString = device.connectionString
                this.deviceId = deviceTypeId
                uniqueId = device.uniqueId
                profileId = profile.id
                isPrimaryForProfile = false
                equipmentType = SensorType.getTypeName(device.sensorType)
            }

            // The id returned by insert is stored on the entity before connecting, so
            // connectDevice receives the persisted row rather than one without an id.
            equipment.equipmentId = equipmentDao.insert(equipment)

            // NoActionCallback only logs a warning when the connector invokes it.
            EquipmentManager.getInstance().connectDevice(
                equipment,
                EquipmentConnector(this@AdditionalSensorHelperViewModel, NoActionCallback),
                device
            )

            AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("CreateEquipmentInProfile, additional sensor inserted")

            showMessage(
                UiMessage(
                    MessageLevel.SUCCESS,
                    messageResId = R.string.equipment_discover_added_to_profile,
                    duration = SnackbarDuration.Long
                )
            )
            // Emitted last, after insert and connectDevice have returned and the success message
            // is shown.
            _dialogEvents.emit(DialogEvent.DialogDismissed)
        }
    }

    /**
     * Checks whether the selected device would duplicate a sensor kind the profile already has
     * and, if not, creates it; each conflict ends the method early, either with an error snackbar
     * or with a dialog event from showAlertExists.
     */
    fun onDeviceSelected(device: EquipmentDiscoveryHelperViewModel.ConnectionRequest) {

        AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("On Device Selected; the profile id is $profileId")

        // Searches are stopped before any check, so they stay stopped even when the method returns
        // early.
        additionalSensorDiscoveryLauncher.stopAllSearches()

        val foundDevice = device.foundDevice
        // Matched against each kind's productCode and each Zalre type's deviceTypeId, and later
        // stored as the new row's deviceId.
        val deviceTypeId = foundDevice.signalStrength

        val profile = profileDao.getById(profileId)

        // With no profile for profileId, the selection is dropped without a message.
        if (profile == null){
            return
        }

        // Every kind whose productCode matches is checked, and each sensor type maps to the
        // equipment type code looked up in the profile: HEARTRATE to 2, BIKE_SPEED_CADENCE to 1,
        // BIKE_CADENCE to 3, BIKE_POWER to 14 and FOOTPOD to 22.
        for (kind in BikeSensorEquipment.SensorKind.values()) {
            if (kind.productCode == deviceTypeId) {
                when(kind.sensorType){
                    HardwareConnectorTypes.SensorType.HEARTRATE -> {
                        if(equipmentDao.findByTypeAndProfile(2, profile.id)!=null){
                            showAlertExists(foundDevice, deviceTypeId, profile, 2)
                            return
                        }
                    }
                    HardwareConnectorTypes.SensorType.BIKE_SPEED_CADENCE -> {
                        // The cadence check comes first, so a registered cadence sensor shows its
                        // error and no duplicate dialog.
                        if (hasCadenceConflict()){
                            return
                        }
                        else if(equipmentDao.findByTypeAndProfile(1, profile.id)!=null){
                            showAlertExists(foundDevice, deviceTypeId, profile, 1)
                            return
                        }
                    }
                    HardwareConnectorTypes.SensorType.BIKE_CADENCE -> {
                        if (hasCadenceConflict()){
                            return
                        }
                        else if(equipmentDao.findByTypeAndProfile(3, profile.id)!=null){
                            showAlertExists(foundDevice, deviceTypeId, profile, 3)
                            return
                        }
                    }
                    HardwareConnectorTypes.SensorType.BIKE_POWER -> {
                        if (equipmentDao.findByTypeAndProfile(14, profile.id)!=null){
                            showAlertExists(foundDevice, deviceTypeId, profile, 14)
                            return
                        }
                    }
                    HardwareConnectorTypes.SensorType.FOOTPOD -> {
                        AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("Check Footpod sensor")
                        // A footpod already registered on the main equipment's deviceId stops the
                        // add with an error snackbar, before the duplicate lookup.
                        if(Equipment2.isFootpodRegistered(jalriliaEquipment.deviceId)){

                            showMessage(
                                UiMessage(
                                    MessageLevel.ERROR,
                                    messageResId = R.string.equipment_discover_cadence_already_registered,
                                    duration = SnackbarDuration.Long
                                )
                            )
                            return
                        }
                        else
                        if(equipmentDao.findByTypeAndProfile(22, profile.id)!=null){
                            showAlertExists(foundDevice, deviceTypeId, profile, 22)
                            return
                        }
                    }
                    else -> {}
                }
            }
        }

        // A second pass over the Zalre types, keyed by searchPriority: 6 checks code 25, 7 checks
        // 13, 4 checks 12 and 5 checks 15; any other priority falls through with no check.
        for (type in ZalreToEquipment.SensorType.values()) {

            if (type.deviceTypeId == deviceTypeId) {

                when (type.searchPriority) {
                    6 -> {
                        if (equipmentDao.findByTypeAndProfile(25, profile.id)!= null){
                            showAlertExists(foundDevice, deviceTypeId, profile, 25)
                            return
                        }
                    }
                    7 -> {
                        if (hasCadenceConflict()){
                            return
                        }
                        else if(equipmentDao.findByTypeAndProfile(13, profile.id) !=null){
                            showAlertExists(foundDevice, deviceTypeId, profile, 13)
                            return
                        }

                    }
                    4 -> {
                        if (hasCadenceConflict()){
                            return
                        }
                        else if(equipmentDao.findByTypeAndProfile(12, profile.id) !=null){
                            showAlertExists(foundDevice, deviceTypeId, profile, 12)
                            return
                        }
                    }
                    5 -> {
                        if (equipmentDao.findByTypeAndProfile(15, profile.id) !=null){
                            showAlertExists(foundDevice, deviceTypeId, profile, 15)
                            return
                        }
                    }
                }
            }
        }

        // Reached only when no check above returned.
        createEquipmentInProfile(
            foundDevice,
            deviceTypeId,
            profile
        )
    }
    /**
     * Sets up each transport needed by sensorIds on the launcher, then starts all searches in one
     * call and marks discovery as started.
     */
    fun startDiscovery(){
        if (discoveryStarted){
            return
        }

        AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("On Start Discovery")

        // Check For Ant Plus and Ble Sensors activation to know what to look for
        AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("SortBinarySearch")

        var sensorTypeId: Int

        activeTransports= mutableListOf()
        // binarySearch needs a sorted array; for example, [7, 2] becomes [2, 7], a search for 7
        // returns 1, and an absent id returns a negative value and is skipped.
        sensorIds.sort()


        for (sensorType in Equipment2.SensorType.values()) {
            sensorTypeId = sensorIds.binarySearch(sensorType.typeId)
            if (sensorTypeId >= 0) {
                when (sensorType.transport) {

                    Equipment2.ConnectionTransport.BT -> {
                        AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("bt sensors")

                        // Only the first BT sensor type sets up the scan: the found list is
                        // cleared and one receiver is registered for both the device-found and
                        // discovery-finished broadcasts.
                        if (!activeTransports.contains(Equipment2.ConnectionTransport.BT)) {
                            AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("Allowed bt sensors")

                            activeTransports.add(Equipment2.ConnectionTransport.BT)
                            additionalSensorDiscoveryLauncher.btEnabled = true

                            additionalSensorDiscoveryLauncher.performScan()

                            additionalSensorDiscoveryLauncher.foundBtDevices.clear()

                            var filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
                            additionalSensorDiscoveryLauncher.context.registerReceiver(
                                additionalSensorDiscoveryLauncher.bluetoothDeviceReceiver,
                                filter
                            )
                            filter =
                                IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
                            additionalSensorDiscoveryLauncher.context.registerReceiver(
                                additionalSensorDiscoveryLauncher.bluetoothDeviceReceiver,
                                filter
                            )

                            additionalSensorDiscoveryLauncher.btDiscovering = true
                        }
                    }

                    Equipment2.ConnectionTransport.BTLE -> {
                        AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("btle sensors")

                        (additionalSensorDiscoveryLauncher as BluetoothDiscoverer).levels = applicationParams.levels

                        if (!activeTransports.contains(Equipment2.ConnectionTransport.BTLE)) {
                            activeTransports.add(Equipment2.ConnectionTransport.BTLE)

                            // Only YES assigns a HardwareConnector; NO and SDK_TOO_LOW are just
                            // logged, and this method assigns no connector for them.
                            when (AdditionalSensorDiscoveryLauncher.BleSupport.getValue(
                                additionalSensorDiscoveryLauncher.context
                            )
                            ) {
                                AdditionalSensorDiscoveryLauncher.BleSupport.YES -> {
                                    additionalSensorDiscoveryLauncher.hardwareConnector =
                                        HardwareConnector(additionalSensorDiscoveryLauncher.context, additionalSensorDiscoveryLauncher.bleListener)
                                }

                                AdditionalSensorDiscoveryLauncher.BleSupport.NO -> Log.e("SAMLOG", "BTLE is incompatible")

                                AdditionalSensorDiscoveryLauncher.BleSupport.SDK_TOO_LOW -> Log.e("SAMLOG", "BTLE not compatible on this Android's version")
                            }

                            additionalSensorDiscoveryLauncher.bleStarted = true
                        }
                    }

                    // ZALRETO and ZALRETO_FEC share one search that is tracked under ZALRETO, so a
                    // single MultiDeviceSearch is created for both.
                    Equipment2.ConnectionTransport.ZALRETO, Equipment2.ConnectionTransport.ZALRETO_FEC -> {
                        AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("zalreTo fec")

                        // Fails fast when the application params have not been set
                        applicationParams

                        if (!activeTransports.contains(Equipment2.ConnectionTransport.ZALRETO)) {

                            AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("InitZalreToSensor")
                            activeTransports.add(Equipment2.ConnectionTransport.ZALRETO)

                            // Earlier ANT results are cleared before a new MultiDeviceSearch
                            // replaces the launcher's search.
                            additionalSensorDiscoveryLauncher.antFoundDevices.clear()

                            // The search covers every ZalreToEquipment sensor type, not just the
                            // requested ids.
                            val supportedDevices = EnumSet.noneOf(DeviceType::class.java)

                            // EnumSet keeps each DeviceType once, so several types sharing one
                            // DeviceType add a single entry.
                            for (type in ZalreToEquipment.SensorType.values()) {
                                supportedDevices.add(type.deviceType)
                                type.deviceType.toString()
                            }

                            additionalSensorDiscoveryLauncher.multiDeviceSearch = MultiDeviceSearch(
                                additionalSensorDiscoveryLauncher.context,
                                supportedDevices,
                                additionalSensorDiscoveryLauncher.antSearchCallbacks,
                                additionalSensorDiscoveryLauncher.antRequestCallbacks
                            )


                            additionalSensorDiscoveryLauncher.antSearching = true
                        }
                    }

                    else -> {}
                }
            }
        }

        // Called even when no id in sensorIds matched, so the flag below is then set with no
        // transport set up.
        additionalSensorDiscoveryLauncher.startAllSearches()

        discoveryStarted = true

    }

    /**
     * Does nothing unless startDiscovery ran; clearing the flag lets the next startDiscovery set
     * up transports again.
     */
    fun stopDiscovery(){

        if (!discoveryStarted){
            return
        }

        AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("On Stop Discovery")

        additionalSensorDiscoveryLauncher.stopAllSearches()

        discoveryStarted = false

    }


    /**
     * Replaces the profile's [jalriliaEquipment] with the found device of the same kind: the old
     * row is deleted, then the new one is created and connected as a first add would be.
     */
    fun replaceFoundEquipment(
        jalriliaEquipment: EquipmentEntity,
        selectedDevice: FoundDevice,
        connectionParams: Int,
        profile: JalriliaProfile
    ) {
        // The delete runs before createEquipmentInProfile, which inserts and connects in its own
        // coroutine and then emits DialogDismissed.
        viewModelScope.launch {
            equipmentDao.delete(jalriliaEquipment)
            createEquipmentInProfile(selectedDevice, connectionParams, profile)
        }
    }

    /**
     * Reads the existing entry again by the same type code that the caller checked.
     */
    private fun showAlertExists(device: FoundDevice, deviceTypeId: Int, profile: JalriliaProfile, typeCode: Int) {

        AppLogger.logger.tag("AdditionalSensorHelperViewModel").info("ShowAlertExists")

        // If the row is gone by the time this lookup runs, no dialog is emitted, and because
        // onDeviceSelected has already returned, nothing is created either.
        viewModelScope.launch {
            val existing = equipmentDao.findByTypeAndProfile(typeCode, profile.id) ?: return@launch
            _dialogEvents.emit(DialogEvent.ShowDialogExists(existing, device, deviceTypeId, profile))
        }
    }

}
