/*
 * Talks to a rowing machine over BLE with short packets: a header, a command byte, the two status
 * bytes, an optional value and a one-byte checksum. After service discovery it sends the 0xA0
 * handshake, and each reply, keyed by its second byte, drives the next step, ending in a
 * one-second 0xA2 poll whose 0xB2 answers become metrics. Values on the wire carry a +1 offset
 * both ways, and the machine can replace the status bytes.
 */
package app.bluetooth4

import android.bluetooth.BluetoothGattService
import android.content.Context
import android.util.Log
import ble.BleManager
import ble.BluetoothConnection
import com.jalrilia.equipment.Equipment
import com.jalrilia.equipment.Equipment.EquipmentFeature
import com.jalrilia.equipment.Equipment.EquipmentType
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

class IndoorRowingEquipment(
    context: Context,
    address: String,
) : BluetoothConnection(context, address) {

    private val serviceUuid: UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")
    private val writeCharUuid: UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb")
    private val notifyCharUuid: UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")

    /**
     * Non-daemon timer that holds at most one poll task at a time; see the 0xB5 branch.
     */
    private val dataTimer: Timer = Timer("dataLoop", false)
    private var pollTask: TimerTask? = null

    private val headerByte: Byte = 240.toByte()
    /**
     * The status bytes go into every outgoing packet and its checksum; both start at 1 and are
     * replaced on an 0xB7 reply.
     */
    private var statusByte1: Byte = 1.toByte()
    private var statusByte2: Byte = 1.toByte()
    private val altServiceUuid: UUID = UUID.fromString("49535343-FE7D-4AE5-8FA9-9FAFD205E455")
    private val altNotifyUuid: UUID = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616")
    private val altWriteUuid: UUID = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3")

    /**
     * Stays -1 until an 0xB1 reply sets it; passed to Equipment.calculateLevel in setFeature.
     */
    private var targetLevel: Int = -1
    private val defaultLevel: Byte = 1.toByte()
    /**
     * Sum of every speed value computed from 0xB2 packets, reported as the distance.
     */
    private var distanceAccumulator: Float = 0f
    private var zeroSpeedCount: Int = 0
    private var initialized = false
    private var handshakeSent = false

    init {
        equipmentType = EquipmentType.TYPE_ROWING_MACHINE
        mSender[EquipmentFeature.FEATURE_CADENCE] = true
        mSender[EquipmentFeature.FEATURE_DISTANCE] = true
        mSender[EquipmentFeature.FEATURE_CALORIE] = true
        mSender[EquipmentFeature.FEATURE_POWER] = true
        mSender[EquipmentFeature.FEATURE_HEART_RATE] = true
        mReceiver[EquipmentFeature.FEATURE_SLOPE] = true

        initialized = true
    }

    override fun onValueChanged(
        characteristic: UUID,
        value: ByteArray?
    ) {
        // Packets of three bytes or fewer are ignored; the command byte at index 1 picks the
        // branch and unknown commands are dropped.
        if (value != null && value.size > 2) {
            val command = value[1].toInt() and 0xFF
            val commandHex = command.toString(16)
            val hexArray = value.map { (it.toInt() and 0xFF).toString(16) }

            // 0xB0 is answered with 0xA1 carrying the current status bytes.
            if (value[1] == 0xB0.toByte()) {
                worker.sendPacket(
                    byteArrayOf(
                        headerByte,
                        0xA1.toByte(),
                        statusByte1,
                        statusByte2,
                        (headerByte + 0xA1.toByte() + statusByte1 + statusByte2).toByte()
                    )
                )
                handshakeSent = true
            } else if (value[1] == 0xB1.toByte()) {
                if (value.size > 4) {
                    // value[4] is a signed Byte, so Byte minus Int gives an Int; for example 0x0B
                    // gives 10.
                    targetLevel = value[4] - 1
                    sendLevel(defaultLevel)
                }
            } else if (value[1] == 0xB2.toByte()) {
                // Index 19 is the last field read, so shorter packets are skipped.
                if (value.size > 19) {
                    // Two-byte fields are high byte first, each (unsigned) byte offset by 1. For
                    // example 0x02,0x05 gives 1*256+4 = 260.
                    fun u(i: Int) = value[i].toInt() and 0xFF
                    val level = (u(8) - 1) * 256 + u(9) - 1
                    val heartRate = ((u(12) - 1) * 256 + u(13) - 1).toShort()
                    val cadence = ((u(16) - 1) * 256 + u(17) - 1).toShort()
                    val power = (u(14) - 1) * 256 + (u(15) - 1)
                    // u(18)-1 counts sixties and u(19)-1 adds units; for example bytes 0x03,0x01
                    // give pace 120, speed 500/120 ≈ 4.17, kmh 15.0, and the distance grows by
                    // 4.17 for that packet.
                    val pace = ((u(18) - 1) * 60).toFloat() + (u(19) - 1)
                    // A pace of zero gives speed 0 instead of an infinite float.
                    val speed = if (pace != 0f) {
                        500 / pace
                    } else {
                        0f
                    }
                    distanceAccumulator += speed
                    val distance = distanceAccumulator
                    val calories = 0f
                    val kmh = 3.6f * speed
                    val finalCadence: Short = if (cadence.toInt() == 0) {
                        zeroSpeedCount++
                        if (zeroSpeedCount > 3) {
                            0
                        } else {
                            cadence
                        }
                    } else {
                        zeroSpeedCount = 0
                        cadence
                    }
                    updateMetrics(heartRate, distance, calories, power, level, kmh, finalCadence)
                }
            } else if (value[1] == 0xB3.toByte()) {
                sendLevel(defaultLevel)
            } else if (value[1] == 0xB5.toByte()) {
                if (value.size > 4) {
                    // Only an echoed level equal to defaultLevel, payload byte 2, starts polling;
                    // any earlier poll task is cancelled first so one task runs.
                    val level = (value[4] - 1).toByte()
                    if (level == defaultLevel) {
                        pollTask?.cancel()
                        val task = object : TimerTask() {
                            override fun run() {
                                worker.sendPacket(
                                    byteArrayOf(
                                        headerByte,
                                        0xA2.toByte(),
                                        statusByte1,
                                        statusByte2,
                                        (headerByte + 0xA2.toByte() + statusByte1 + statusByte2).toByte()
                                    )
                                )
                            }
                        }
                        pollTask = task
                        // Runs at once, then every 1000 ms, sending 0xA2 until cancelled.
                        dataTimer.scheduleAtFixedRate(task, 0, 1000)
                    }
                }
            } else if (value[1] == 0xB7.toByte()) {
                if (value.size > 3) {
                    Log.e("IROWING", "Error ID. Try to reconnect...")
                    // The machine's status bytes replace the current ones, and the handshake is
                    // resent with them, so every later packet and checksum uses them.
                    statusByte1 = value[2]
                    statusByte2 = value[3]
                    sendHandshake()
                }
            }
        }
    }

    override fun setFeature(feature: EquipmentFeature, value: Float) {
        super.setFeature(feature, value)

        if (feature == EquipmentFeature.FEATURE_SLOPE) {
            val level = Equipment.calculateLevel(1, targetLevel, value)
            // lastSlope holds the last level sent, so a repeated level sends nothing.
            if (level.toFloat() != lastSlope) {
                sendResistance(level)
                lastSlope = level.toFloat()
            }
        }
    }

    fun setSlope(value: Float) {
        // Sends the truncated value directly, without calculateLevel or the lastSlope check.
        sendResistance(value.toInt())
    }

    /**
     * Sends the 0xA0 command; the last byte of each packet is the sum of the preceding bytes.
     */
    fun sendHandshake() {
        // With status bytes 1,1 the checksum is (240+160+1+1) mod 256 = 146; the Int sum is cut to
        // one byte by toByte.
        worker.sendPacket(
            byteArrayOf(
                headerByte,
                0xA0.toByte(),
                statusByte1,
                statusByte2,
                (headerByte + 0xA0.toByte() + statusByte1 + statusByte2).toByte()
            )
        )
    }

    /**
     * Sends the 0xA5 command with the given level.
     */
    fun sendLevel(level: Byte) {
        // The level goes out plus one and is also added into the checksum; defaultLevel 1 is sent
        // as 2, which is what the 0xB5 branch matches after subtracting one.
        worker.sendPacket(
            byteArrayOf(
                headerByte,
                0xA5.toByte(),
                statusByte1,
                statusByte2,
                (level + 1).toByte(),
                (headerByte + 0xA5.toByte() + statusByte1 + statusByte2 + (level + 1)).toByte()
            )
        )
    }

    /**
     * Sends the 0xA6 command with the given resistance level.
     */
    fun sendResistance(levelOffset: Int) {
        // The offset value is sent plus one and added into the checksum, as in sendLevel.
        worker.sendPacket(
            byteArrayOf(
                headerByte,
                0xA6.toByte(),
                statusByte1,
                statusByte2,
                (levelOffset + 1).toByte(),
                (headerByte + 0xA6.toByte() + statusByte1 + statusByte2 + (levelOffset + 1)).toByte()
            )
        )
    }

    override fun onServicesDiscovered(services: List<BluetoothGattService?>) {
        resetState()

        // The primary service set is used when present; otherwise the alternative set is used
        // without checking for it.
        if (BleManager.containsService(services, serviceUuid)) {
            worker.subscribeService(serviceUuid, true)
            worker.setReadCharacteristic(notifyCharUuid)
            worker.setWriteCharacteristic(writeCharUuid)
        } else {
            worker.subscribeService(altServiceUuid, true)
            worker.setReadCharacteristic(altNotifyUuid)
            worker.setWriteCharacteristic(altWriteUuid)
        }
        // The handshake is sent only after the read and write characteristics have been chosen.
        sendHandshake()
    }
}
