/*
 * Reads 64-byte notification frames from a BLE device and decodes distance, heart rate, power,
 * cadence, speed and calories into its fields and the base readings, then pushes them through
 * updateEquipmentData. onServicesDiscovered has to run first: it subscribes to the service, sets
 * the characteristics and then requests an MTU of 160. Rowing machines derive speed from the
 * distance change over whole seconds, while other types read speed straight from the frame. stop
 * ends the connection and cancels the data timer.
 */
package ftms

import android.bluetooth.BluetoothGattService
import android.content.Context
import android.util.Log
import ble.BluetoothConnection
import com.jalrilia.equipment.Equipment2.EquipmentType2
import java.util.Timer
import java.util.UUID

@ExperimentalUnsignedTypes
open class FtmsEquipment(context: Context, deviceAdress: String) : BluetoothConnection(context, deviceAdress) {
    /**
     * Non-daemon timer: its thread stays alive until stop cancels it, and a cancelled Timer cannot
     * schedule tasks again.
     */
    val dataTimer = Timer("dataLoop", false)

    /**
     * Distances and speed stay at -1 until the first matching frame sets them; cadence, power,
     * heart rate and calories are the base's readings.
     */
    var totalDistance = -1f
    var previousDistance = -1f
    /**
     * Whole seconds since the epoch of the last speed sample; -1 until the first rowing frame.
     */
    var lastSampleTime: Long = -1
    var speedKmh = -1f
    var accumulatedDistance = -1f
    /**
     * Number of consecutive rowing frames with no distance change.
     */
    var stallCount = 0

    final override fun stop() {
        super.stop()
        dataTimer.cancel()
    }

    final override fun onValueChanged(uuid: UUID?, value: ByteArray?) {
        uuid.toString()
        // A null value throws here; any length other than 64 is ignored.
        val length = value!!.size
        if (length == 64)
        {
            val dataHeader = value[0] as Byte
            val dataTrailer = value[17] as Byte
            if (dataHeader == (-6).toByte() && dataTrailer == (-20).toByte())
            {
                // Two bytes, high byte first, divided by 100: bytes 1 and 44 give 300, so 3.0.
                totalDistance = ((256 * toUnsigned(value[7] as Byte)) + toUnsigned(value[8] as Byte)).toFloat() / 100.0f
                heartRate = toUnsigned(value[9] as Byte)
                power = ((256 * toUnsigned(value[10] as Byte)) + toUnsigned(value[11] as Byte)).toFloat()
                cadence = (256 * toUnsigned(value[12] as Byte)) + toUnsigned(value[13] as Byte)
                toUnsigned(value[12] as Byte)
                toUnsigned(value[13] as Byte)
                // Rowing machines: speed is derived from the distance change per second
                if (equipmentType == EquipmentType2.TYPE_ROWING_MACHINE) {
                    val nowSeconds = System.currentTimeMillis() / 1000
                    // A frame in the same whole second as the last sample computes no speed and
                    // keeps the earlier distance, so the next second's speed spans both.
                    val sameSecond = nowSeconds == lastSampleTime
                    // An unchanged distance, or no first sample yet, counts as a stall; speed is
                    // held until the ninth consecutive stall, which sets it to 0.
                    if (totalDistance == previousDistance || lastSampleTime == -1L)
                    {
                        stallCount = stallCount + 1
                        speedKmh = if (stallCount > 8) 0.0f else speedKmh
                    }
                    else{
                        stallCount = 0
                        if (previousDistance != -1.0f && !sameSecond) {
                            // Going from 3.00 to 3.02 over 2 s gives 1000*0.02/2 = 10, times 3.6 =
                            // 36. lastSampleTime only moves here, so stalled seconds widen the
                            // next interval.
                            val kmh = (1000.0f * (totalDistance - previousDistance)) / (nowSeconds - lastSampleTime).toFloat()
                            speedKmh = ((if (kmh < 0.0f) 0.0f else kmh) * 3.6).toFloat()
                            lastSampleTime = System.currentTimeMillis() / 1000
                        }
                    }
                    if (!sameSecond) previousDistance = totalDistance
                    if (lastSampleTime == -1L)
                    {
                        lastSampleTime = System.currentTimeMillis() / 1000
                    }
                }
                else{
                    var highByte = 256 * toUnsigned(value[5] as Byte)
                    val rawSpeed = highByte + toUnsigned(value[6] as Byte)
                    // High byte first, divided by 10: bytes 1 and 44 give 300, so 30.0.
                    speedKmh = rawSpeed.toFloat() / 10.0f
                }

                val firstByteHex = (toUnsigned(value[5] as Byte) and 255).toString(16)
                Log.e("DEVFITDATA", "get speed avant " + speedKmh + " bite 1 " + firstByteHex + " bite 2 " + toUnsigned(value[6] as Byte))

                // Each matching frame adds speed/3.6, starting from 0; the -1 starting speed adds
                // nothing because of maxOf.
                accumulatedDistance = (if (accumulatedDistance == -1f) 0f else accumulatedDistance) + (maxOf(speedKmh, 0f) / 3.6f)
            }

            val extraHeader = value[18] as Byte
            val extraTrailer = value[35] as Byte
            // This block is checked apart from the first, so calories can update while the other
            // readings keep their old values.
            if (extraHeader.toInt() == -5 && extraTrailer.toInt() == -20) {
                calories = (256 * toUnsigned(value[29] as Byte) + toUnsigned(value[30] as Byte)).toFloat()
            }
            // Runs for every 64-byte frame, even when neither block matched; speed is truncated,
            // so 36.7 becomes 36.
            updateEquipmentData(-1, accumulatedDistance, calories, heartRate, cadence, power, speedKmh.toInt().toShort())
        }
    }

    final override fun onServicesDiscovered(list: List<BluetoothGattService>?) {
        onServicesDiscovered()
        var gattWorker = worker
        gattWorker.subscribeService(SERVICE_UUID, true)
        gattWorker.setWriteCharacteristic(NOTIFY_UUID)
        gattWorker.setReadCharacteristic(WRITE_UUID)

        // The pause separates the subscription setup from the MTU request; an interrupt is only
        // logged, and the MTU is still requested.
        try {
            Thread.sleep(200)
        } catch (exception: InterruptedException) {
            Log.e("EquipmentFTMS", "onServicesDiscovered: Error settings MTU")
        }

        gattWorker.gatt.requestMtu(160)
    }

    companion object {
        val SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")
        val NOTIFY_UUID = UUID.fromString("0000fff5-0000-1000-8000-00805f9b34fb")
        val WRITE_UUID = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb")

        /**
         * Masks a signed byte to 0..255, so -1 becomes 255.
         */
        fun toUnsigned(value: Byte): Int {
            return value.toInt() and 0x000000ff
        }
    }
}
