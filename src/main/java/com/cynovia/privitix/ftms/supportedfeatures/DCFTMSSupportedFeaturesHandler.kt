/*
 * Discovers which fitness-machine features and target controls a device supports and collects the
 * minimum, maximum and step of each control. Construction reads the machine-feature
 * characteristic. onSupportedFeatureReceived turns that value into feature and control flags and
 * reads each control's range characteristic. onReadCharacteristicValueResponse decodes the ranges
 * into _ftmsTargetControlInfoList; once there is one entry per available control, it cancels
 * readTimer and calls the pending command's onSuccess. getControlInfoList either answers from that
 * list or rereads everything and arms a 5-second readTimer whose expiry also calls onSuccess.
 */
package com.cynovia.privitix.ftms.supportedfeatures

import android.bluetooth.BluetoothGattCharacteristic
import ble.central.BlePeripheral
import com.cynovia.privitix.DCEquipment
import com.cynovia.privitix.DCError
import com.cynovia.privitix.ftms.core.DCControlPointOpCodes
import com.cynovia.privitix.ftms.core.DCFTMSTargetControlInfos
import com.cynovia.privitix.ftms.core.DCFitnessSupportedMachineFeatureFlag
import com.cynovia.privitix.ftms.core.DCFitnessSupportedMachineTargetControlFlag
import com.cynovia.privitix.ftms.core.computeByteSize
import com.cynovia.privitix.ftms.core.filterAvailableFlags
import com.cynovia.privitix.ftms.core.reBuildValue
import com.cynovia.privitix.ftms.core.subList
import com.cynovia.privitix.ftms.pilot.DCFTMSCommand
import java.util.Timer
import java.util.TimerTask

internal class DCFTMSSupportedFeaturesHandler(
    private val connectedEquipment: DCEquipment,
    private val readCharacteristics: List<BluetoothGattCharacteristic>,
    private val adBlePeripheral: BlePeripheral)
{
    companion object {
        const val SUPPORTED_MACHINE_FEATURE_BEGIN_INDEX = 0
        const val SUPPORTED_MACHINE_FEATURE_BYTE_SIZE = 4 // Flag : in [ 0 ; 3 ]
        /**
         * Target-control flags follow the feature flags in bytes 4 to 7, so the two blocks
         * together need the 8 bytes checked in onSupportedFeatureReceived.
         */
        const val SUPPORTED_MACHINE_TARGET_CONTROL_BYTE_SIZE = 4
    }

    private var machineFeature: BluetoothGattCharacteristic? = null
    private var availableFeatures: List<DCFitnessSupportedMachineFeatureFlag>? = null
    private var availableControls: List<DCFitnessSupportedMachineTargetControlFlag>? = null
    /**
     * Holds the callbacks of the latest getControlInfoList call; both the timeout and the
     * completion path invoke its onSuccess.
     */
    private var ftmsCommand: DCFTMSCommand? = null

    private val _ftmsTargetControlInfoList: MutableList<DCFTMSTargetControlInfos> = mutableListOf()
    /**
     * Returns a copy, so callers cannot modify the collected list and do not see entries added
     * later.
     */
    val ftmsTargetControlInfoList: List<DCFTMSTargetControlInfos>
        get() = _ftmsTargetControlInfoList.toList()

    /**
     * Starts out cancelled so it is non-null but schedules nothing until launchCorrespondingTimer
     * replaces it.
     */
    var readTimer: Timer = Timer().apply { cancel() }

    /**
     * Reading the machine-feature characteristic here starts the discovery chain; if the device
     * does not expose it, nothing is read.
     */
    init {
        machineFeature = readCharacteristics
            .firstOrNull { it.uuid == DCEquipment.FTMS_MACHINE_FEATURE_UUID }
        machineFeature
            ?.let { adBlePeripheral.readCharacteristic(it) }
    }

    /**
     * Maps a range characteristic to its control flag; any other characteristic yields null and is
     * ignored by onReadCharacteristicValueResponse.
     */
    private fun findTargetControl(characteristic: BluetoothGattCharacteristic): DCFitnessSupportedMachineTargetControlFlag? {
        return when (characteristic.uuid) {
            DCEquipment.FTMS_SUPPORTED_SPEED_RANGE_UUID -> DCFitnessSupportedMachineTargetControlFlag.TARGET_SPEED_SUPPORTED
            DCEquipment.FTMS_SUPPORTED_INCLINATION_RANGE_UUID -> DCFitnessSupportedMachineTargetControlFlag.TARGET_INCLINATION_SUPPORTED
            DCEquipment.FTMS_SUPPORTED_RESISTANCE_RANGE_UUID -> DCFitnessSupportedMachineTargetControlFlag.TARGET_RESISTANCE_LEVEL_SUPPORTED
            DCEquipment.FTMS_SUPPORTED_POWER_RANGE_UUID -> DCFitnessSupportedMachineTargetControlFlag.TARGET_POWER_SUPPORTED
            DCEquipment.FTMS_SUPPORTED_HEART_RATE_RANGE_UUID -> DCFitnessSupportedMachineTargetControlFlag.TARGET_HEART_RATE_SUPPORTED
            else -> null
        }
    }

    private fun launchCorrespondingTimer(command: DCFTMSCommand,
                                         currentTimer: Timer,
                                         delay: Long) {
        // A cancelled java.util.Timer cannot schedule again, so a fresh Timer is created instead
        // of reusing the old one.
        currentTimer.cancel()
        currentTimer.purge()

        var nextTimer: Timer? = null
        // Matching is by identity against readTimer; any other timer is cancelled, but nothing new
        // is scheduled for it.
        when (currentTimer) {
            readTimer -> {
                nextTimer = Timer()
                readTimer = nextTimer
            }
        }
        // Fires once after delay milliseconds and calls onSuccess even if not every range has
        // arrived, then cancels its own timer so its thread ends.
        nextTimer?.schedule(object : TimerTask() {
            override fun run() {
                command.onSuccess?.invoke(Unit)
                nextTimer?.cancel()
            }
        }, delay)
    }

    /**
     * With ranges already cached, onSuccess runs synchronously. Otherwise every characteristic is
     * reread, and the callbacks wait for either a complete set of ranges or the 5000 ms timeout.
     */
    fun getControlInfoList(onSuccess: (Unit) -> Unit = {}, onError: (DCError) -> Unit = {}) {
        if (ftmsTargetControlInfoList.isNotEmpty()) {
            onSuccess(Unit)
        } else {
            ftmsCommand =
                DCFTMSCommand(DCControlPointOpCodes.REQUEST_CONTROL, doubleArrayOf(), onSuccess, onError)

            // The reread covers every characteristic passed in, including the machine-feature one
            // when present.
            readCharacteristics.forEach {
                adBlePeripheral.readCharacteristic(it)
            }
            ftmsCommand?.let {
                launchCorrespondingTimer(it,
                    readTimer, 5000)
            }
        }
    }

    fun onReadCharacteristicValueResponse(characteristic: BluetoothGattCharacteristic,
                                          value: ByteArray) {
        // A value is used only when it is exactly the size of the control's declared field layout.
        // Fields are decoded back to back, e.g. three 2-byte fields occupy [0,2), [2,4) and [4,6).
        findTargetControl(characteristic)
            ?.let { control ->
                control
                    .response
                    ?.takeIf { it.computeByteSize() == value.size }
                    ?.let { dcFitnessDataTypes ->
                        var currentStartIndex = 0
                        val minMaxRanges = dcFitnessDataTypes
                            .mapTo(mutableListOf()) {
                                val currentEndIndex = currentStartIndex + it.byteSize
                                val currentRangeInHex = value
                                    .subList(currentStartIndex, currentEndIndex)
                                // The rebuilt raw value is converted through toULong before being
                                // scaled by multiplier and normalizeMultiplier.
                                val currentRange = currentRangeInHex
                                    .reBuildValue()
                                    .toULong()
                                    .toDouble() * it.multiplier * it.normalizeMultiplier

                                currentStartIndex = currentEndIndex

                                currentRange
                            }

                        // The first three decoded fields are taken as minimum, maximum and step;
                        // layouts with fewer fields add nothing.
                        if (minMaxRanges.size >= 3) {
                            val minimumRange = minMaxRanges[0]
                            val maximumRange = minMaxRanges[1]
                            val steppingRange = minMaxRanges[2]

                            // Keeps one entry per control flag, so a repeated read of the same
                            // range characteristic adds no duplicate.
                            if (!(_ftmsTargetControlInfoList.isNotEmpty() && _ftmsTargetControlInfoList
                                    .map { it.targetControlFlag }.contains(control)))
                            {
                                _ftmsTargetControlInfoList
                                    .add(DCFTMSTargetControlInfos(control,
                                        minimumRange,
                                        maximumRange,
                                        steppingRange))
                            }

                            // Completion means one entry per flag in availableControls. For
                            // example, with 2 available controls, this fires after the second
                            // distinct range arrives. While availableControls is still null, it
                            // never fires and only the timeout ends the wait.
                            if (ftmsTargetControlInfoList.isNotEmpty() &&
                                availableControls?.let { ftmsTargetControlInfoList.size == it.size } == true)
                            {
                                // Cancelling stops the pending timeout, so the timer does not
                                // invoke onSuccess a second time.
                                readTimer.cancel()
                                ftmsCommand?.onSuccess?.invoke(Unit)
                                return
                            }

                            if (ftmsTargetControlInfoList.isNotEmpty()
                                && availableControls?.let { ftmsTargetControlInfoList.size == it.size } == true)
                            {
                                ftmsCommand?.onSuccess?.invoke(Unit)
                            }
                        }
                    }
            }
    }

    fun onSupportedFeatureReceived(value: ByteArray) {
        // Values shorter than 8 bytes are ignored, leaving any earlier flags in place.
        if (value.size >= 8) {
            availableFeatures = DCFitnessSupportedMachineFeatureFlag
                .values()
                .toList()
                .filterAvailableFlags(value,
                    SUPPORTED_MACHINE_FEATURE_BEGIN_INDEX,
                    SUPPORTED_MACHINE_FEATURE_BEGIN_INDEX + SUPPORTED_MACHINE_FEATURE_BYTE_SIZE
                )

            // Target-control flags are taken from the four bytes that follow the feature flags.
            availableControls = DCFitnessSupportedMachineTargetControlFlag
                    .values()
                    .toList()
                    .filterAvailableFlags(
                        value,
                        SUPPORTED_MACHINE_FEATURE_BEGIN_INDEX + SUPPORTED_MACHINE_FEATURE_BYTE_SIZE,
                        SUPPORTED_MACHINE_FEATURE_BEGIN_INDEX + SUPPORTED_MACHINE_FEATURE_BYTE_SIZE + SUPPORTED_MACHINE_TARGET_CONTROL_BYTE_SIZE
                    )
            // Only flags with a matching range characteristic trigger a read. The completion check
            // in onReadCharacteristicValueResponse counts entries against all available flags.
            availableControls
                    ?.forEach { availableFlag ->
                        readCharacteristics
                            .retrieveCharacteristicFromFlag(availableFlag)
                            ?.let {
                                adBlePeripheral.readCharacteristic(it)
                            }
                    }
        }
    }

    /**
     * Works as the inverse of findTargetControl: flags without a range characteristic match
     * nothing and give null.
     */
    private fun List<BluetoothGattCharacteristic>.retrieveCharacteristicFromFlag(flag: DCFitnessSupportedMachineTargetControlFlag): BluetoothGattCharacteristic? {
        return firstOrNull {
            when (flag) {
                DCFitnessSupportedMachineTargetControlFlag.TARGET_SPEED_SUPPORTED -> it.uuid == DCEquipment.FTMS_SUPPORTED_SPEED_RANGE_UUID
                DCFitnessSupportedMachineTargetControlFlag.TARGET_INCLINATION_SUPPORTED -> it.uuid == DCEquipment.FTMS_SUPPORTED_INCLINATION_RANGE_UUID
                DCFitnessSupportedMachineTargetControlFlag.TARGET_RESISTANCE_LEVEL_SUPPORTED -> it.uuid == DCEquipment.FTMS_SUPPORTED_RESISTANCE_RANGE_UUID
                DCFitnessSupportedMachineTargetControlFlag.TARGET_POWER_SUPPORTED -> it.uuid == DCEquipment.FTMS_SUPPORTED_POWER_RANGE_UUID
                DCFitnessSupportedMachineTargetControlFlag.TARGET_HEART_RATE_SUPPORTED -> it.uuid == DCEquipment.FTMS_SUPPORTED_HEART_RATE_RANGE_UUID
                else -> false
            }
        }
    }
}
