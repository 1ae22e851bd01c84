/*
 * Decodes machine-status notifications into changes on the connected equipment. newStatusReceived
 * maps the first byte to a status op code. It keeps the bytes after it only when their count
 * matches that op code's declared field layout. notifyChangedValues then splits those bytes into
 * scaled numeric values, or, for a stop or pause by the user, into a hot-key status.
 * notifyEquipmentStatus writes the values onto the equipment according to its concrete type, so
 * connectedEquipment is the single piece of state every path writes to.
 */
package com.cynovia.privitix.ftms.status

import conversion.FloatConverter
import com.cynovia.privitix.DCBike
import com.cynovia.privitix.DCEllipticalTrainer
import com.cynovia.privitix.DCEquipment
import com.cynovia.privitix.DCRower
import com.cynovia.privitix.DCTreadmill
import com.cynovia.privitix.ftms.core.DCControlPointRequestCodes
import com.cynovia.privitix.ftms.core.DCMachineStatusOpCodes
import com.cynovia.privitix.ftms.core.computeByteSize
import com.cynovia.privitix.ftms.core.reBuildValue
import com.cynovia.privitix.ftms.core.toClean8ByteUInt

/**
 * Because connectedEquipment is a var, each notification writes to whichever instance it holds at
 * that moment.
 */
internal class DCFTMSMachineStatusHandler(var connectedEquipment: DCEquipment) {
    private fun notifyChangedValues(statusOpCode: DCMachineStatusOpCodes, optionalFields: List<Byte>) {
        // A size mismatch means newStatusReceived passed an empty list, so no values are decoded
        // or notified; only the pause branch at the bottom still reacts.
        if (optionalFields.size == statusOpCode.returnedData.computeByteSize()) {
            val targetValues: MutableList<Double> = mutableListOf()
            // STOPPED_PAUSE_BY_USER and TARGET_SPIN_DOWN skip numeric decoding: spin-down ends up
            // with an empty value array, and pause carries a control-point result code instead of
            // a measurement.
            if (statusOpCode.returnedData.isNotEmpty() && statusOpCode != DCMachineStatusOpCodes.STOPPED_PAUSE_BY_USER
                && statusOpCode != DCMachineStatusOpCodes.TARGET_SPIN_DOWN) {
                // Fields are read back to back in declaration order, e.g. sizes 2 then 1 give
                // slices [0,2) and [2,3); each raw integer is multiplied by its field's multiplier
                // and normalizeMultiplier.
                var currentStartIndex = 0
                statusOpCode.returnedData.forEach {
                    val currentEndIndex = currentStartIndex + it.byteSize
                    val currentValue = optionalFields.subList(currentStartIndex, currentEndIndex).toByteArray().reBuildValue().toDouble() *
                                             it.multiplier * it.normalizeMultiplier
                    targetValues.add(currentValue)
                    currentStartIndex = currentEndIndex
                }
            } else if (statusOpCode.returnedData.isNotEmpty() && statusOpCode == DCMachineStatusOpCodes.STOPPED_PAUSE_BY_USER) {
                // Only the first byte is examined; a code matching neither PAUSE nor STOP leaves
                // hotKeyStatus unchanged.
                val firstValue: Byte = optionalFields[0]
                // Hot key status: 0 for pause, 2 for stop.
                if (firstValue.toClean8ByteUInt() == DCControlPointRequestCodes.PAUSE.resultCode) {
                    connectedEquipment.hotKeyStatus = 0
                }
                if (firstValue.toClean8ByteUInt() == DCControlPointRequestCodes.STOP.resultCode) {
                    connectedEquipment.hotKeyStatus = 2
                }
            }

            // Runs for every size-matched status, including those with no values; op codes that
            // notifyEquipmentStatus does not handle fall into its empty else branch.
            notifyEquipmentStatus(connectedEquipment, statusOpCode, *targetValues.toDoubleArray())
        } else if (statusOpCode == DCMachineStatusOpCodes.STOPPED_PAUSE_BY_USER) {
            // Pause reported without a usable result code.
            connectedEquipment.hotKeyStatus = 0
        }
    }

    /**
     * Each branch checks the runtime type, so a status that does not apply to that kind of
     * machine, such as a speed change on a bike, is ignored. The value branches read args[0],
     * relying on notifyChangedValues having decoded at least one field for those op codes.
     */
    private fun notifyEquipmentStatus(
        equipment: DCEquipment,
        statusOpCode: DCMachineStatusOpCodes,
        vararg args: Double)
    {
        when (statusOpCode) {
            DCMachineStatusOpCodes.STOPPED_BY_SAFETY_KEY -> {
                if (equipment is DCTreadmill) {
                    equipment.safetyMotorKey = true
                }
            }
            DCMachineStatusOpCodes.TARGET_SPEED_CHANGED -> {
                if (equipment is DCTreadmill) {
                    equipment.sportData
                        .apply {
                            this.currentSpeedKmPerHour = args[0].toFloat()
                        }
                }
            }
            DCMachineStatusOpCodes.TARGET_INCLINATION -> {
                if (equipment is DCEllipticalTrainer) {
                    equipment.sportData
                        .apply {
                            // The elliptical trainer stores incline as an integer through
                            // FloatConverter, whereas the treadmill below keeps the float
                            // percentage.
                            mIncline = FloatConverter.toInt(args[0])
                        }
                }

                if (equipment is DCTreadmill) {
                    equipment.sportData
                        .apply {
                            targetInclinePercentage = args[0].toFloat()
                        }
                }
            }
            DCMachineStatusOpCodes.TARGET_RESISTANCE -> {
                if (equipment is DCBike) {
                    equipment.sportData
                        .apply {
                            // Bike, elliptical and rower are checked separately because each
                            // exposes its own sportData type, even though the same field is set.
                            torqueResistanceLevel = FloatConverter.toInt(args[0])
                        }
                }
                if (equipment is DCEllipticalTrainer) {
                    equipment.sportData
                        .apply {
                            torqueResistanceLevel = FloatConverter.toInt(args[0])
                        }
                }
                if (equipment is DCRower) {
                    equipment.sportData
                        .apply {
                            torqueResistanceLevel = FloatConverter.toInt(args[0])
                        }
                }
            }
            DCMachineStatusOpCodes.START_RESUME_USER -> {
                // Completes the hot-key encoding used in notifyChangedValues: 0 pause, 1 start or
                // resume, 2 stop.
                equipment.hotKeyStatus = 1
            }
            else -> {
            }
        }
    }

    /**
     * The comparison is done after toByte(), so op code values above 127 still match their signed
     * byte. An unknown code becomes FUTURE instead of failing.
     */
    private fun findMatchingStatusOpCode(firstByte: Byte): DCMachineStatusOpCodes {
        return DCMachineStatusOpCodes
            .values()
            .firstOrNull { it.opCode.toByte() == firstByte }
            ?: DCMachineStatusOpCodes.FUTURE
    }

    /**
     * Empty responses are ignored. The optional bytes are kept only when the op code declares
     * fields and the byte count after the op code equals their total size; otherwise an empty list
     * is passed on.
     */
    fun newStatusReceived(response: ByteArray) {
        if (response.isNotEmpty()) {
            val machineStatusOpCode = findMatchingStatusOpCode(response[0])
            val incomingOptionalFields = if (machineStatusOpCode.returnedData.isNotEmpty() &&
                                             response.size - 1 == machineStatusOpCode.returnedData.computeByteSize())
            {
                response.toMutableList().subList(1, response.size)
            } else {
                mutableListOf()
            }

            notifyChangedValues(machineStatusOpCode, incomingOptionalFields)
        }
    }
}
