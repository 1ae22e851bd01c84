/*
 * Connects one fitness machine to its FTMS Bluetooth characteristics in both directions. Incoming
 * notifications and read responses are routed by characteristic UUID to handlers for sport data,
 * machine status, supported features and control point replies. Parsed sport values are then
 * written into the equipment's sport data. Outgoing commands go through a control point handler,
 * one opcode per send method. The sport-feature and machine-status handlers exist from
 * construction. The control point and supported-features handlers stay null until initControlPoint
 * and initSupportedMachineFeature create them, so until then commands fail through onError and
 * feature messages are dropped.
 */
package com.cynovia.privitix.ftms

import conversion.FloatConverter

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor

import ble.central.BlePeripheral

import com.cynovia.privitix.DCBike
import com.cynovia.privitix.DCEllipticalTrainer
import com.cynovia.privitix.DCEquipment
import com.cynovia.privitix.DCError
import com.cynovia.privitix.DCRower
import com.cynovia.privitix.DCTreadmill
import com.cynovia.privitix.ftms.core.DCControlPointOpCodes
import com.cynovia.privitix.ftms.core.DCFTMSTargetControlInfos
import com.cynovia.privitix.ftms.core.DCFitnessDataType
import com.cynovia.privitix.ftms.core.DCFitnessSupportedMachineTargetControlFlag
import com.cynovia.privitix.ftms.core.notHandledValue
import com.cynovia.privitix.ftms.features.DCFTMSSportFeatureHandler
import com.cynovia.privitix.ftms.features.configs.DCFTMSBikeConfig
import com.cynovia.privitix.ftms.features.configs.DCFTMSCrossTrainerConfig
import com.cynovia.privitix.ftms.features.configs.DCFTMSEquipmentConfig
import com.cynovia.privitix.ftms.features.configs.DCFTMSRowerConfig
import com.cynovia.privitix.ftms.features.configs.DCFTMSTreadmillConfig
import com.cynovia.privitix.ftms.pilot.DCFTMSControlPointHandler
import com.cynovia.privitix.ftms.status.DCFTMSMachineStatusHandler
import com.cynovia.privitix.ftms.supportedfeatures.DCFTMSSupportedFeaturesHandler

/**
 * Receives the listener callbacks for notify, read and descriptor/characteristic write results,
 * and is bound to a single equipment instance for its whole lifetime.
 */
class DCFTMSCommandHandler(private val connectedEquipment: DCEquipment) : DCFTMSEquipmentDataListener {

    /**
     * Stays null until initControlPoint gets a non-empty write list and a non-null peripheral.
     * Every send method checks it and reports error 108 while it is null.
     */
    private var dcftmsControlPointHandler: DCFTMSControlPointHandler? = null
    /**
     * Stays null until initSupportedMachineFeature succeeds. While null, getSyncControlList
     * returns null, supportControl returns false, getTargetControlInfoList reports error 109, and
     * feature and range responses are silently skipped.
     */
    private var dcftmsSupportedFeaturesHandler: DCFTMSSupportedFeaturesHandler? = null
    /**
     * The config is chosen once from the equipment's runtime type during construction. Its
     * sportFeatureMatchingUUID decides which notifications are parsed as sport data, so a wrong
     * config means sport notifications never reach updateSportData.
     */
    private val dcftmsSportFeatureHandler: DCFTMSSportFeatureHandler = DCFTMSSportFeatureHandler(chooseFTMSStrategy(connectedEquipment))
    private val dcftmsMachineStatusHandler: DCFTMSMachineStatusHandler = DCFTMSMachineStatusHandler(connectedEquipment)

    /**
     * Runs from the field initializer above. connectedEquipment is a constructor parameter, so it
     * is already set at that point. For example, a DCRower instance yields a DCFTMSRowerConfig.
     */
    private fun chooseFTMSStrategy(connectedEquipment: DCEquipment): DCFTMSEquipmentConfig {
        return when (connectedEquipment) {
            // Picks the parsing config for the equipment type, falling back to the treadmill config.
            is DCTreadmill -> {
                DCFTMSTreadmillConfig()
            }

            is DCEllipticalTrainer -> {
                DCFTMSCrossTrainerConfig()
            }

            is DCRower -> {
                DCFTMSRowerConfig()
            }

            is DCBike -> {
                DCFTMSBikeConfig()
            }

            else -> {
                DCFTMSTreadmillConfig()
            }
        }
    }

    /**
     * Walks every parsed entry and applies the type-specific setters first, then the common
     * setters in the final when, which run for any equipment type. Keys that no branch lists are
     * ignored. For a DCBike map {INSTANTANEOUS_POWER=150.0, HEART_RATE=92.0}, setWatt receives
     * FloatConverter.toInt(150.0) and setAnalogHeartRate receives FloatConverter.toInt(92.0).
     */
    private fun updateSportData(equipment: DCEquipment, sportData: HashMap<DCFitnessDataType, Double>) {
        for ((key, value) in sportData) {
            // The four type checks are independent ifs rather than an else-if chain, so each one
            // is evaluated for every entry, and the common when below always runs afterwards.
            if (equipment is DCBike) {
                when (key) {
                    DCFitnessDataType.RESISTANCE_LEVEL -> {
                        // Resistance, power and cadence arrive as Double and are converted to Int
                        // before being stored.
                        equipment.getSportData()?.setTorqueResistanceLevel(FloatConverter.toInt(value))
                    }

                    DCFitnessDataType.INSTANTANEOUS_POWER -> {
                        equipment.getSportData().setWatt(FloatConverter.toInt(value))
                    }

                    DCFitnessDataType.BIKE_INSTANTANEOUS_CADENCE -> {
                        equipment.getSportData()?.setCurrentRPM(FloatConverter.toInt(value))
                    }

                    else -> {
                        //Nothing to do
                    }
                }
            }
            if (equipment is DCTreadmill) {
                when (key) {
                    DCFitnessDataType.INCLINATION -> {
                        // On a treadmill, inclination goes to the target incline setter as a
                        // Float. The elliptical branch stores the same key through setmIncline as
                        // an Int instead.
                        equipment.getSportData().setTargetInclinePercentage(value.toFloat())
                    }

                    else -> {
                        //Nothing to do
                    }
                }
            }
            if (equipment is DCEllipticalTrainer) {
                when (key) {
                    DCFitnessDataType.INSTANTANEOUS_POWER -> {
                        equipment.getSportData().setWatt(FloatConverter.toInt(value))
                    }

                    DCFitnessDataType.CROSS_TRAINER_RESISTANCE_LEVEL -> {
                        equipment.getSportData()?.setTorqueResistanceLevel(FloatConverter.toInt(value))
                    }

                    DCFitnessDataType.CROSS_TRAINER_STEP_PER_MINUTE -> {
                        // Steps per minute are converted to Int, passed through notHandledValue,
                        // divided by 2.0 as a Double, and converted to Int again before being
                        // stored as the current RPM.
                        equipment.getSportData().setCurrentRPM(FloatConverter.toInt(FloatConverter.toInt(value).notHandledValue() / 2.0))
                    }

                    DCFitnessDataType.INCLINATION -> {
                        equipment.getSportData().setmIncline(FloatConverter.toInt(value))
                    }

                    else -> {
                        //Nothing to do
                    }
                }
            }
            // Rower-specific keys cover stroke rate, stroke count and the pace per 500 m, all
            // stored as Int.
            if (equipment is DCRower) {
                when (key) {
                    DCFitnessDataType.RESISTANCE_LEVEL -> {
                        equipment.getSportData()?.setTorqueResistanceLevel(FloatConverter.toInt(value))
                    }

                    DCFitnessDataType.INSTANTANEOUS_POWER -> {
                        equipment.getSportData().setWatt(FloatConverter.toInt(value))
                    }

                    DCFitnessDataType.ROWER_STROKE_RATE -> {
                        equipment.getSportData()?.setCurrentSPM(FloatConverter.toInt(value))
                    }

                    DCFitnessDataType.ROWER_STROKE_COUNT -> {
                        equipment.getSportData()?.setCount(FloatConverter.toInt(value))
                    }

                    DCFitnessDataType.ROWER_INSTANTANEOUS_PACE -> {
                        equipment.getSportData().setTimePer500mInSeconds(FloatConverter.toInt(value))
                    }

                    else -> {
                        // nothing to do
                    }
                }
            }
            // These keys apply to every equipment type, so speed, average speed, heart rate,
            // distance, energy and elapsed time are stored even for equipment that matched none of
            // the type checks above.
            when (key) {
                DCFitnessDataType.INSTANTANEOUS_SPEED -> {
                    // Speeds and distance keep fractional precision as Float, while heart rate and
                    // energy are reduced to Int.
                    equipment.getSportData().setCurrentSpeedKmPerHour(value.toFloat())
                }

                DCFitnessDataType.AVERAGE_SPEED -> {
                    equipment.getSportData().setCurrentSessionAverageSpeed(value.toFloat())
                }

                DCFitnessDataType.HEART_RATE -> {
                    equipment.getSportData().setAnalogHeartRate(FloatConverter.toInt(value))
                }

                DCFitnessDataType.TOTAL_DISTANCE -> {
                    equipment.getSportData()?.setCurrentSessionCumulativeKM(value.toFloat())
                }

                DCFitnessDataType.TOTAL_ENERGY -> {
                    // Energy passes through notHandledValue after the Int conversion, the same way
                    // cross-trainer steps do.
                    equipment.getSportData().setCurrentSessionCumulativeKCal(FloatConverter.toInt(value).notHandledValue())
                }

                DCFitnessDataType.ELAPSED_TIME -> {
                    // Elapsed time is the only value converted with toLong.
                    equipment.getSportData().setElapsedTime(FloatConverter.toLong(value))
                }

                else -> {
                    //Nothing to do
                }
            }
        }
    }

    /**
     * Return the control list based on Supported Features.
     */
    fun getSyncControlList(): List<DCFTMSTargetControlInfos>? {
        // The list content is owned by the supported-features handler. This returns null until
        // that handler has been created.
        return dcftmsSupportedFeaturesHandler?.ftmsTargetControlInfoList
    }

    /**
     * Requests the Supported Target Features.
     */
    fun getTargetControlInfoList(
        onSuccess: (Unit) -> Unit = {},
        onError: (error: DCError) -> Unit = {},
    ) {
        // When the handler is null, the safe call evaluates to null and the Elvis branch calls
        // onError with error 109, so the caller always gets either the handler's callbacks or this
        // error.
        dcftmsSupportedFeaturesHandler?.getControlInfoList(onSuccess, onError)
            ?: onError(
                DCError(
                    109,
                    "read ftms response not yet initialized "
                )
            )
    }

    /**
     * Initializes the Control Point with the first Write Characteristic.
     */
    fun initControlPoint(
        ftmsWriteCharacteristics: List<BluetoothGattCharacteristic>,
        blePeripheral: BlePeripheral?,
    ) {
        // The handler is created only on the first successful call. Later calls keep the existing
        // handler even if they pass other characteristics or another peripheral, and only the
        // first write characteristic in the list is ever used.
        if (ftmsWriteCharacteristics.isNotEmpty() && blePeripheral != null && dcftmsControlPointHandler == null) {
            dcftmsControlPointHandler =
                DCFTMSControlPointHandler(ftmsWriteCharacteristics[0], blePeripheral)
        }
    }

    /**
     *  Initializes the Supported Features handler from the Read Characteristics.
     */
    fun initSupportedMachineFeature(
        readCharacteristics: List<BluetoothGattCharacteristic>,
        blePeripheral: BlePeripheral?,
    ) {
        // A handler is created only when none exists yet, the peripheral is non-null and the list
        // is non-empty. In every other case the field keeps what it holds (a handler, or null).
        dcftmsSupportedFeaturesHandler =
            if (blePeripheral != null && dcftmsSupportedFeaturesHandler == null && readCharacteristics.isNotEmpty()) {
                // The handler receives the whole read list, not just its first element, together
                // with the equipment and the peripheral.
                DCFTMSSupportedFeaturesHandler(connectedEquipment, readCharacteristics, blePeripheral)
            } else {
                dcftmsSupportedFeaturesHandler
            }
    }

    /**
     * Overridden method from the DCFTMSEquipmentDataListener interface, which dispatches FTMS notifications
     * to the sport data, machine status, supported features and control point handlers.
     */
    override fun processFTMSNotifyDataResponse(
        blePeripheral: BlePeripheral?,
        characteristic: BluetoothGattCharacteristic?,
        value: ByteArray?,
    ) {
        // The data routes below need both a non-null characteristic and a non-null value. The
        // control point check further down needs only the characteristic.
        characteristic?.let {
            value?.let {
                when (characteristic.uuid) {
                    // The when tests its branches in order, so a UUID equal to the config's sport
                    // UUID is treated as sport data before any of the constant UUIDs are compared.
                    dcftmsSportFeatureHandler.sportFeatureMatchingUUID() -> {
                        updateSportData(connectedEquipment, dcftmsSportFeatureHandler.getSportData(value))
                    }

                    DCEquipment.FTMS_MACHINE_STATUS_UUID -> {
                        dcftmsMachineStatusHandler.newStatusReceived(value)
                    }

                    // The machine feature characteristic is handled the same way here and in
                    // processFTMSReadDataResponse, so the handler may receive it through either
                    // path.
                    DCEquipment.FTMS_MACHINE_FEATURE_UUID -> {
                        dcftmsSupportedFeaturesHandler?.onSupportedFeatureReceived(value)
                    }

                    // Range characteristics are handed over together with the characteristic so
                    // the handler can tell which range arrived. A UUID matching no branch is
                    // dropped, because this when has no else.
                    DCEquipment.FTMS_SUPPORTED_SPEED_RANGE_UUID, DCEquipment.FTMS_SUPPORTED_INCLINATION_RANGE_UUID,
                    DCEquipment.FTMS_SUPPORTED_RESISTANCE_RANGE_UUID, DCEquipment.FTMS_SUPPORTED_POWER_RANGE_UUID,
                    DCEquipment.FTMS_SUPPORTED_HEART_RATE_RANGE_UUID,
                    -> {
                        dcftmsSupportedFeaturesHandler?.onReadCharacteristicValueResponse(
                            characteristic,
                            value
                        )
                    }
                }
            }
            // This check sits outside the value let, so it runs even when value is null. It passes
            // the characteristic's own value, with 0 as the second argument, to the control point
            // handler.
            when (characteristic.uuid) {
                DCEquipment.FTMS_MACHINE_CONTROL_POINT_UUID -> {
                    dcftmsControlPointHandler?.responseReceived(characteristic.value, 0)
                }
            }
        }
        // Acknowledge is called for every notification with a non-null peripheral, including ones
        // with a null characteristic or value and ones whose UUID matched nothing.
        blePeripheral?.let { it.bleService.acknowledge() }
    }

    /**
     * Overridden method from the DCFTMSEquipmentDataListener interface, which is responsible for managing Read responses.
     */
    override fun processFTMSReadDataResponse(
        blePeripheral: BlePeripheral?,
        characteristic: BluetoothGattCharacteristic?,
        bleGattStatus: Int,
    ) {
        // The read path ignores bleGattStatus and takes the bytes from the characteristic itself.
        // Only the machine feature and range UUIDs are routed; any other read result is dropped.
        characteristic?.let {
            it.value?.let { value ->
                when (characteristic.uuid) {
                    DCEquipment.FTMS_MACHINE_FEATURE_UUID -> {
                        dcftmsSupportedFeaturesHandler?.onSupportedFeatureReceived(value)
                    }

                    DCEquipment.FTMS_SUPPORTED_SPEED_RANGE_UUID, DCEquipment.FTMS_SUPPORTED_INCLINATION_RANGE_UUID,
                    DCEquipment.FTMS_SUPPORTED_RESISTANCE_RANGE_UUID, DCEquipment.FTMS_SUPPORTED_POWER_RANGE_UUID,
                    DCEquipment.FTMS_SUPPORTED_HEART_RATE_RANGE_UUID,
                    -> {
                        dcftmsSupportedFeaturesHandler?.onReadCharacteristicValueResponse(
                            characteristic,
                            value
                        )
                    }
                }
            }
        }
    }


    /**
     * Overridden method from the DCFTMSEquipmentDataListener interface; Write responses for Descriptors are ignored.
     */
    override fun processFTMSWriteDataResponseForDescriptor(
        blePeripheral: BlePeripheral?,
        descriptor: BluetoothGattDescriptor?,
        bleGattStatus: Int,
    ) {
    }


    /**
     * Overridden method from the DCFTMSEquipmentDataListener interface; Write responses are ignored.
     */
    override fun processFTMSWriteDataResponseStatus(
        blePeripheral: BlePeripheral?,
        characteristic: BluetoothGattCharacteristic?,
        bleGattStatus: Int,
    ) {
    }

    /**
     * Method responsible for sending a Request control FTMS command.
     */
    fun sendControlCommand(
        onSuccess: (Unit) -> Unit = {},
        onError: (error: DCError) -> Unit = {},
    ) {
        // Each send method follows the same pattern: a null check, then !!. The !! is needed
        // because a mutable property cannot be smart cast, and it relies on no other thread
        // clearing the field between the check and the call.
        if (dcftmsControlPointHandler != null) {
            dcftmsControlPointHandler!!.sendControlCommand(
                DCControlPointOpCodes.REQUEST_CONTROL,
                onSuccess,
                onError
            )
        } else {
            // Error 108 is reported synchronously to the caller's onError. No command is queued
            // for later delivery once the control point appears.
            onError(
                DCError(
                    108,
                    "FTMS control point descriptor/characteristic not found"
                )
            )
        }
    }

    /**
     * Method responsible for sending a Target Incline FTMS command.
     */
    fun sendInclineCommand(
        incline: Double,
        onSuccess: (Unit) -> Unit = {},
        onError: (error: DCError) -> Unit = {},
    ) {
        if (dcftmsControlPointHandler != null) {
            // Commands that carry a target pass the value as a fourth argument. Request control,
            // pause, reset, start and stop omit it.
            dcftmsControlPointHandler!!.sendControlCommand(
                DCControlPointOpCodes.TARGET_INCLINATION,
                onSuccess,
                onError,
                incline
            )
        } else {
            onError(
                DCError(
                    108,
                    "FTMS control point descriptor/characteristic not found"
                )
            )
        }
    }

    /**
     * Method responsible for sending a Pause FTMS command.
     */
    fun sendPauseCommand(
        onSuccess: (Unit) -> Unit = {},
        onError: (error: DCError) -> Unit = {},
    ) {
        if (dcftmsControlPointHandler != null) {
            dcftmsControlPointHandler!!.sendControlCommand(
                DCControlPointOpCodes.PAUSE,
                onSuccess,
                onError
            )
        } else {
            onError(
                DCError(
                    108,
                    "FTMS control point descriptor/characteristic not found"
                )
            )
        }
    }

    /**
     * Method responsible for sending a Target Power FTMS command.
     */
    fun sendPowerCommand(
        power: Double,
        onSuccess: (Unit) -> Unit = {},
        onError: (error: DCError) -> Unit = {},
    ) {
        if (dcftmsControlPointHandler != null) {
            dcftmsControlPointHandler!!.sendControlCommand(
                DCControlPointOpCodes.TARGET_POWER,
                onSuccess,
                onError,
                power
            )
        } else {
            onError(
                DCError(
                    108,
                    "FTMS control point descriptor/characteristic not found"
                )
            )
        }
    }

    /**
     * Method responsible for sending a Reset FTMS command.
     */
    fun sendResetCommand(
        onSuccess: (Unit) -> Unit = {},
        onError: (error: DCError) -> Unit = {},
    ) {
        if (dcftmsControlPointHandler != null) {
            dcftmsControlPointHandler!!.sendControlCommand(
                DCControlPointOpCodes.RESET,
                onSuccess,
                onError
            )
        } else {
            onError(
                DCError(
                    108,
                    "FTMS control point descriptor/characteristic not found"
                )
            )
        }
    }

    /**
     * Method responsible for sending a Resistance FTMS command.
     */
    fun sendResistanceCommand(
        resistance: Double,
        onSuccess: (Unit) -> Unit = {},
        onError: (error: DCError) -> Unit = {},
    ) {
        if (dcftmsControlPointHandler != null) {
            dcftmsControlPointHandler!!.sendControlCommand(
                DCControlPointOpCodes.TARGET_RESISTANCE,
                onSuccess,
                onError,
                resistance
            )
        } else {
            onError(
                DCError(
                    108,
                    "FTMS control point descriptor/characteristic not found"
                )
            )
        }
    }

    /**
     * Method responsible for sending a Target Speed FTMS command.
     */
    fun sendSpeedCommand(
        speed: Double,
        onSuccess: (Unit) -> Unit = {},
        onError: (error: DCError) -> Unit = {},
    ) {
        if (dcftmsControlPointHandler != null) {
            dcftmsControlPointHandler!!.sendControlCommand(
                DCControlPointOpCodes.TARGET_SPEED,
                onSuccess,
                onError,
                speed
            )
        } else {
            onError(
                DCError(
                    108,
                    "FTMS control point descriptor/characteristic not found"
                )
            )
        }
    }

    /**
     * Method responsible for sending a Start FTMS command.
     */
    fun sendStartCommand(
        onSuccess: (Unit) -> Unit = {},
        onError: (error: DCError) -> Unit = {},
    ) {
        if (dcftmsControlPointHandler != null) {
            dcftmsControlPointHandler!!.sendControlCommand(
                DCControlPointOpCodes.START_RESUME,
                onSuccess,
                onError
            )
        } else {
            onError(
                DCError(
                    108,
                    "FTMS control point descriptor/characteristic not found"
                )
            )
        }
    }

    /**
     * Method responsible for sending a Stop FTMS command.
     */
    fun sendStopCommand(
        onSuccess: (Unit) -> Unit = {},
        onError: (error: DCError) -> Unit = {},
    ) {
        if (dcftmsControlPointHandler != null) {
            dcftmsControlPointHandler!!.sendControlCommand(
                DCControlPointOpCodes.STOP,
                onSuccess,
                onError
            )
        } else {
            onError(
                DCError(
                    108,
                    "FTMS control point descriptor/characteristic not found"
                )
            )
        }
    }

    /**
     * Checks whether the given target control flag is in the supported control list.
     */
    fun supportControl(flag: DCFitnessSupportedMachineTargetControlFlag): Boolean {
        // Returns false both when no control list exists yet and when no entry carries the flag.
        // For example, with a list holding only an incline entry, asking for a power flag yields
        // false.
        return getSyncControlList()?.any { it.targetControlFlag == flag } ?: false
    }
}
