/*
 * Decodes notifications from a fitness device. The inherited handler runs first, then each packet
 * is matched by characteristic UUID. Data packets on crossTrainerDataUuid update speed, power,
 * cadence and heart rate. Replies on controlPointUuid drive a request-control, start and stop
 * exchange, in which controlGranted decides whether a stop reply sends a new start command.
 */
package app.equipment.bike3

import android.content.Context
import android.util.Log
import ble.BluetoothConnection
import java.util.UUID

class RowerDataParser (context: Context, address: String) : FitnessBikeDevice(context, address) {
    @ExperimentalUnsignedTypes
    override fun onValueChanged(uuid: UUID?, value: ByteArray?) {
        super.onValueChanged(uuid, value)

        if(value != null) {
            value.toUByteArray()
            if(uuid == crossTrainerDataUuid) {
                if(value.size >= 3) {

                    // The first three bytes form one 24-bit flag word with the first byte highest.
                    // For example, bytes 0x00 0x01 0x00 give 0x100: bit 0x10000 is clear, so speed
                    // is read, and bit 0x100 is set, so cadence is read.
                    val flags = (value[0].toInt() and 0xFF) * 0x10000 + (value[1].toInt() and 0xFF) * 0x100 + (value[2].toInt() and 0xFF)

                    // Each present field moves offset by its width, so these checks must stay in
                    // this order. With only speed and cadence present, offset goes 2 → 4 → 6.
                    var offset = 2

                    // Speed is present when the first flag bit is clear
                    if(flags and 0x10000 == 0x0) {
                        offset += 2
                        val speed = BluetoothConnection.readUnsignedValue(2, offset, value)
                        // Raw speed is in hundredths, so a reading of 2500 gives 25.0 km/h.
                        speedKmh = speed * 0.01f
                    }
                    if(flags and 0x20000 == 0x20000) {
                        offset += 2
                    }
                    if(flags and 0x40000 == 0x40000) {
                        offset += 3
                    }
                    if(flags and 0x80000 == 0x80000) {
                        // Power is read two bytes past the current offset, and this field group
                        // then advances offset by four.
                        val pwr = BluetoothConnection.readUnsignedValue(2, offset + 2, value).toInt()
                        //max 16bit
                        if(pwr < 0xFFFF) {
                            // A reading of 0xFFFF is ignored, so power keeps its previous value.
                            power = pwr
                        }

                        offset += 4
                    }
                    if(flags and 0x100000 == 0x100000) {
                        offset += 2
                    }
                    if(flags and 0x200000 == 0x200000) {
                        offset += 4
                    }
                    if(flags and 0x400000 == 0x400000) {
                        offset += 4
                    }
                    if(flags and 0x800000 == 0x800000) {
                        offset += 2
                    }
                    if(flags and 0x100 == 0x100) {
                        offset += 2
                        cadence = BluetoothConnection.readUnsignedValue(2, offset, value).toInt()
                    }
                    if(flags and 0x200 == 0x200) {
                        offset += 2
                    }
                    if(flags and 0x400 == 0x400) {
                        offset += 5
                    }
                    if(flags and 0x800 == 0x800) {
                        offset += 1
                        // Heart rate is one byte, read one position past the previous offset and
                        // passed through toUnsigned.
                        heartRate = toUnsigned(BluetoothConnection.readUnsignedValue(1, offset, value).toInt())
                    }
                }
            } else {
                if(uuid == controlPointUuid) {
                    if(value.size >= 3) {
                        value.toUByteArray()
                        // Byte 0 must equal responseOpCode, byte 1 names the command being
                        // answered, and byte 2 is compared with successCode.
                        var success = value[2] == successCode

                        if (value[0] == responseOpCode) {
                            if(value[1] == 0x00.toByte()) {
                                if(success) {
                                    // After a successful control request a start packet is sent.
                                    // Only if that send returns false is controlGranted set and a
                                    // stop plus request-control packet sent.
                                    if(!worker.sendPacket(byteArrayOf(startOpCode))) {
                                        controlGranted = true
                                        worker.sendPacket(byteArrayOf(stopOpCode, requestControlOpCode))
                                    }
                                } else {
                                    Log.e("KEVFTMSROWER", "OP_CODE_REQUEST_CONTROL ERROR")
                                    // A refused control request points writes back at the control
                                    // point and sends a single 0x00 byte.
                                    worker.setWriteCharacteristic(controlPointUuid)
                                    worker.sendPacket(byteArrayOf(0x00.toByte()))
                                }
                            } else if(value[1] == startOpCode) {
                                if(success) {
                                    // A successful start applies a slope of 5 through writeSlope.
                                    writeSlope(5f)
                                } else {
                                    Log.e("KEVFTMSROWER", "OP_CODE_START_OR_RESUME_TRAINING ERROR")
                                    controlGranted = true
                                    worker.setWriteCharacteristic(controlPointUuid)
                                    // The stop plus request-control packet is sent once more if
                                    // the first send returns false.
                                    if(!worker.sendPacket(byteArrayOf(stopOpCode, requestControlOpCode))) {
                                        worker.sendPacket(byteArrayOf(stopOpCode, requestControlOpCode))
                                    }
                                }
                            } else if(value[1] == stopOpCode) {
                                // A stop reply restarts training only while controlGranted is set.
                                // The flag is cleared first, so a later stop reply does nothing
                                // unless the flag is set again.
                                if(success && controlGranted) {
                                    controlGranted = false
                                    worker.setWriteCharacteristic(controlPointUuid)
                                    worker.sendPacket(byteArrayOf(startOpCode))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun writeSlope(slope: Float) {
        // Records the target slope before the inherited logic sets power for it.
        targetSlope = slope
        writePowerForSlope(slope)
    }
}
