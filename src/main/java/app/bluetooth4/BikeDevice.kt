/*
 * Drives a BLE bike by answering its status packets and turning its data packets into samples.
 * After service discovery it picks the FFF0 or vendor service and sends an 0xA0 packet with the
 * stored status. A changed 0xB0 status is stored and echoed, an unchanged one starts a once-only
 * one-second 0xA2 loop, and 0xB2 yields heart rate and power. The timer thread shares the status
 * bytes with the BLE callback.
 */
package app.bluetooth4

import android.bluetooth.BluetoothGattService
import android.content.Context
import ble.BleManager
import ble.BluetoothConnection
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlin.math.pow

class BikeDevice(context: Context, address: String?) : BluetoothConnection(context, address) {
    /**
     * Non-daemon timer thread that runs the 0xA2 loop; it reads lastStatusA and lastStatusB while
     * the BLE callback may be writing them.
     */
    private val dataTimer = Timer("dataLoop", false)
    private val header: Byte = -16
    private val serviceMain = UUID.fromString("49535343-FE7D-4AE5-8FA9-9FAFD205E455")
    private val characteristicWrite = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616")
    private val characteristicNotify = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3")
    private val serviceFff0 = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")
    private val characteristicFff2 = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb")
    private val characteristicFff1 = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")
    private var lastStatusA: Byte = 0
    private var lastStatusB: Byte = 0
    /**
     * Set once the 0xA2 loop is scheduled so later unchanged 0xB0 packets do not add more timer
     * tasks.
     */
    private var loopScheduled = false
    override fun onValueChanged(characteristic: UUID, data: ByteArray?) {
        if (data == null) return
        if (data.size > 1) when (data[1]) {
            0xB0.toByte() -> {
                // The else branch also runs for 0xB0 packets of four bytes or fewer, since those
                // cannot update the status.
                if (data.size > 4 && (data[2] != lastStatusA || data[3] != lastStatusB)) {
                    lastStatusA = data[2]
                    lastStatusB = data[3]
                    // The checksum sums the bytes as Int and keeps the low 8 bits: with status 0,0
                    // it is -16 + 160 = 144, which toByte turns into -112.
                    worker?.sendPacket(
                        byteArrayOf(
                            header, 0xA0.toByte(),
                            lastStatusA,
                            lastStatusB,
                            (header + 0xA0 + lastStatusA + lastStatusB).toByte()
                        )
                    )
                } else if (!loopScheduled) {
                    loopScheduled = true
                    dataTimer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            worker?.sendPacket(
                                byteArrayOf(
                                    header,
                                    0xA2.toByte(),
                                    lastStatusA,
                                    lastStatusB,
                                    (header + 0xA2 + lastStatusA + lastStatusB).toByte()
                                )
                            )
                        }
                    }, 1000, 1000)
                }
            }

            0xB1.toByte() -> {
            }

            0xB5.toByte() -> {
            }

            0xB2.toByte() -> {
                // readUnsignedByte gives 0 for indices past the end, so a short 0xB2 packet yields
                // zero readings instead of throwing.
                val hr1 = readUnsignedByte(8, data)
                val hr2 = readUnsignedByte(9, data)
                val pc1 = readUnsignedByte(16, data)
                val pc2 = readUnsignedByte(17, data)

                // Each value arrives as two base-100 digits: bytes 1 and 25 give 125.
                val heartRate: Int = hr1 * 100 + hr2
                val pwrCAD: Int = pc1 * 100 + pc2

                var pwrHR: Short = 0
                slopeCoefficients?.run {
                    // Coefficients are keyed by currentLevel; with no map or no entry for the
                    // level, pwrHR stays 0.
                    val a = this[currentLevel] ?: return@run
                    val slopePower = (a.coefB * heartRate) + (a.coefA * heartRate.toDouble()
                        .pow(2.0))
                    // Quadratic fit coefA * hr^2 + coefB * hr, truncated to Int and then to Short.
                    pwrHR = slopePower.toInt().toShort()
                }

                sendSample(-1, -1f, -1f, pwrCAD, heartRate, -1f, pwrHR)
            }
        }
    }

    override fun onDescriptorRead(
        serviceUuid: UUID,
        characteristicUuid: UUID,
        value: ByteArray
    ) {
    }

    public override fun startHeartbeat() {
        super.startHeartbeat()
    }

    override fun onServicesDiscovered(services: List<BluetoothGattService>) {
        val currentWorker = worker
        // worker is read before prepareServices(); the !! below throws if it was null.
        prepareServices()
        currentWorker!!.run {
            if (BleManager.containsService(services, serviceFff0)) {
                subscribeService(serviceFff0, true)
                setReadCharacteristic(characteristicFff1)
                setWriteCharacteristic(characteristicFff2)
            } else {
                subscribeService(serviceMain, true)
                setWriteCharacteristic(characteristicNotify)
                setReadCharacteristic(characteristicWrite)
            }
            // Opens the exchange with an 0xA0 packet carrying the stored status, which is zeros on
            // a fresh instance.
            sendPacket(
                byteArrayOf(
                    header, 0xA0.toByte(),
                    lastStatusA,
                    lastStatusB,
                    (header + 0xA0 + lastStatusA + lastStatusB).toByte()
                )
            )
        }
    }

    init {
        deviceType = EquipmentType2.TYPE_BIKE
        mSender[EquipmentFeature.FEATURE_CADENCE] = true
        mSender[EquipmentFeature.FEATURE_HEART_RATE] = true
        sendEnabled = true
    }

    companion object {
        /**
         * Masks a signed byte to 0..255, so -1 reads as 255.
         */
        fun readUnsignedByte(index: Int, buffer: ByteArray): Int {
            return if (buffer.size > index) buffer[index].toInt() and 0xFF else 0
        }
    }
}
