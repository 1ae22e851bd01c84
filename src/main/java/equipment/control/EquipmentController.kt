/*
 * Drives a fitness console over a Bluetooth connection with short framed byte commands. Once
 * services are found it sends the firmware request, and onValueChanged walks a chain of replies
 * (leading bytes 0xE2, 0xD4, 0xD3, 0xE1) that sends the mode, then motor start, and finally
 * schedules StatusPoller every second. Replies led by 0xA1 update the cadence, speed, slope,
 * power, distance, pulse and status fields that the poller reads. Level changes from the buttons
 * or from a slope feature are kept within minLevel..maxLevel and sent as 0xD2 or 0xD3 frames.
 * Frame templates live in a companion map shared by every controller.
 */
package equipment.control

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattService
import android.content.Context
import ble.BluetoothConnection
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.EquipmentFeature
import com.jalrilia.equipment.EquipmentType2
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

open class EquipmentController(context: Context, deviceAddress: String) : BluetoothConnection(context, deviceAddress) {
    /**
     * Sent as the first payload byte of the 0xD4 frame in the reply chain; each subclass sets its
     * own value.
     */
    var mode: Byte = 0

    /**
     * Future of the one-second StatusPoller run; any old task is cancelled and cleared before a
     * new one is scheduled and on stop, so a controller has at most one poll running.
     */
    var pollTask:ScheduledFuture<*>? = null
    /**
     * Latest values parsed by onValueChanged; StatusPoller reads them right after queuing its
     * requests, so they may still hold answers to earlier requests.
     */
    var cadence = 0
    var speed = 0.0f
    var slope = 0.0f
    var power = 0
    var distance = 0
    var pulse = 0
    /**
     * Single thread that runs the StatusPoller task.
     */
    val scheduler7: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    /**
     * Status name from the last 0x91 reply; speed parses to 0 unless it is STATUS_RUN.
     */
    var status = ""
    /**
     * Whole seconds, based on System.nanoTime, of the last poll that saw power above 0; -1 until
     * then.
     */
    var lastWattsTime = -1L
    /** The console takes a resistance level (bike, elliptical); set by each console's controller. */
    var levelEnabled = false
    /** The level last asked of the console. */
    var lastLevel = 0f
    /** Set while a bike or elliptical reports no power. */
    var idleWatts = false
    /**
     * Factors of the power a treadmill is credited with from its speed (StatusPoller); the code
     * gives no values, so they are neutral (README).
     */
    var speedFactor = 1f
    var inertiaFactor = 1f
    var dragFactor = 1f
    /** The distance last sent with a treadmill reading. */
    var lastSpeedSent = 0f

    init {
        // Fills the shared companion command map; every new controller writes the same entries
        // again, replacing the earlier Frame objects.
        registerCommand(Frame.Opcode.NULL, 0.toByte(), byteArrayOf())
        registerCommand(Frame.Opcode.GET_FIRMWARE_VERSION, 0xA1.toByte(), byteArrayOf())
        registerCommand(Frame.Opcode.RESET_ALL_COUNTERS, 0xe2.toByte(), byteArrayOf())
        registerCommand(Frame.Opcode.SET_MOTOR_START, 0xE1.toByte(), byteArrayOf())
        registerCommand(Frame.Opcode.SET_MOTOR_PAUSE, 0xE0.toByte(), byteArrayOf())
        registerCommand(Frame.Opcode.GET_VARIABLE_RPM, 0xA1.toByte(), byteArrayOf())
        registerCommand(Frame.Opcode.GET_VARIABLE_SPEED, 0xA1.toByte(), byteArrayOf())
        registerCommand(Frame.Opcode.GET_VARIABLE_RESISTANCE, 0xA1.toByte(), byteArrayOf())
        registerCommand(Frame.Opcode.GET_VARIABLE_DISTANCE, 0xA1.toByte(), byteArrayOf())
        registerCommand(Frame.Opcode.GET_VARIABLE_PULSE,  0xA1.toByte(), byteArrayOf())
        registerCommand(Frame.Opcode.GET_VARIABLE_EQUIPMENT_STATUS, 0xA1.toByte(), byteArrayOf())
        registerCommand(Frame.Opcode.GET_VARIABLE_SLOPE, 0xA1.toByte(), byteArrayOf())
        commands.size
    }

    override fun startHeartbeat() {
        super.startHeartbeat()
    }

    override fun onDeviceConnected(device: BluetoothDevice) {
        super.onDeviceConnected(device)
    }

    override fun increaseLevel() {
        // Example: current 40 with levelOffset 2 gives l 41, so super.increaseLevel runs,
        // levelOffset is pulled to 0, super runs again, and setLevel then gets 40 plus the offset
        // left afterwards.
        val current = Equipment2.mapToRange(EquipmentController.minLevel, EquipmentController.maxLevel, level)
        val l = current+levelOffset-1//Calculate level offset centered on last set point
        if (l>=EquipmentController.minLevel)
            super.increaseLevel()

        if (l>EquipmentController.maxLevel) {
            levelOffset = (EquipmentController.maxLevel-current).toFloat()
            super.increaseLevel()
        }
        // The sent level is current plus the offset held after the super calls, truncated to a
        // whole number.
        setLevel((current+levelOffset).toInt().toFloat())
    }

    override fun stop()
    {
        // super.stop runs first; cancelling the poll task afterwards stops further request batches
        // from being queued.
        super.stop()
        pollTask?.let {
            it.cancel(true)
            pollTask = null
        }
    }

    override fun onValueChanged(uuid: UUID, value: ByteArray) {
        // Only 7-byte notifications are handled; the first byte picks the branch and, under 0xA1,
        // the second byte picks which field bytes 2 and 3 fill.
        if (value.size!=7) return
        // Power reads bytes 2 and 3 unsigned, so 0x01, 0x2C give 300; pulse adds 256 to a negative
        // byte, so -106 becomes 150; speed from 5 and 30 is 5.3, but only while status is
        // STATUS_RUN; distance from 2 and 50 is 2500; cadence multiplies the bytes as signed.
        if (value[0] == 0xA1.toByte()) {
            if (value[1] == 0xc2.toByte()) {
                // A 0xA1 reply with 0xC2 in byte 1 is answered with the reset-counters frame.
                worker.sendPacket(buildFrame(Frame.Opcode.RESET_ALL_COUNTERS)!!)
            } else
            if (value[1] == 0x8A.toByte()) cadence = (value[2]*256 + value[3])
            else
            if (value[1] == 0x82.toByte()) speed = if (status=="STATUS_RUN") value[2] + value[3] / 100.0f else 0f
            else
            if (value[1] == 0x83.toByte()) slope = value[2].toFloat()
            else
            if (value[1] == 0x84.toByte()) power = ((value[2].toInt() and 0xFF)*256 + ((value[3].toInt() and 0xFF)))
            else
            if (value[1] == 0x85.toByte()) distance = ((value[2]*1000f + value[3]*10)).toInt()
            else
            if (value[1] == 0x86.toByte()) pulse =  value[2].toInt() + if (value[2].toInt()<0) 256 else 0
            else
            if (value[1] == 0x91.toByte()) status =
                when (value[2].toInt()) {
                    // Status codes not listed here keep the previous status.
                    0x01 -> "STATUS_IDLING"
                    0x03 -> "STATUS_RUN"
                    0x05 -> "STATUS_PAUSE"
                    0x09 -> "STATUS_EDIT"
                    0x0F -> "STATUS_ERROR"
                    else -> status
                }
        } else if (value[0] == 0xE2.toByte()) {
            // A leading 0xE2 is answered with a 0xD4 frame carrying mode and three zero bytes;
            // 0xD4 and 0xD3 replies then step on to an empty 0xD3 frame and to motor start.
            worker.sendPacket(buildFrame(Frame.Opcode.NULL, 0xD4.toByte(), byteArrayOf(mode, 0, 0, 0))!!)
        } else if (value[0] == 0xD4.toByte()) {
            worker.sendPacket(buildFrame(Frame.Opcode.NULL, 0xD3.toByte(), byteArrayOf())!!)
        } else if (value[0] == 0xd3.toByte()) {
            worker.sendPacket(buildFrame(Frame.Opcode.SET_MOTOR_START)!!)
        } else if (value[0] == 0xe1.toByte()) {
            pollTask?.let {
                it.cancel(true)
                pollTask = null
            }
            // A leading 0xE1 starts polling: StatusPoller runs at once and then every second.
            pollTask = scheduler7.scheduleAtFixedRate(StatusPoller(this), 0, 1, TimeUnit.SECONDS)
        }
    }

    override fun onServicesDiscovered() {
        //Empty
    }

    override fun onServicesDiscovered(services: List<BluetoothGattService>) {
        // Sets up the subscription and both characteristics before anything is sent; the firmware
        // request then starts the reply chain handled in onValueChanged.
        worker.subscribeService(serviceUuid,true)
        worker.setReadCharacteristic(writeUuid)
        worker.setWriteCharacteristic(notifyUuid)

        worker.sendPacket(buildFrame(Frame.Opcode.GET_FIRMWARE_VERSION)!!)
    }

    override fun decreaseLevel() {
        // Mirror of increaseLevel: l is current plus offset plus one, and below minLevel the
        // offset becomes minLevel before a second super call. Example: current 1, offset -3 gives
        // l -1, so super.decreaseLevel runs twice and setLevel gets 1 plus the offset then held.
        val current = Equipment2.mapToRange(EquipmentController.minLevel, EquipmentController.maxLevel, level)
        val l = current+levelOffset+1
        if (l <= EquipmentController.maxLevel)
            super.decreaseLevel()

        if (l < EquipmentController.minLevel) {
            levelOffset = EquipmentController.minLevel.toFloat()
            super.decreaseLevel()
        }

        setLevel((current+levelOffset).toInt().toFloat())
    }

    override fun onConnected() {
        // Clearing paused lets the next poll with power above 0 call startSession again, since
        // StatusPoller uses paused as its session-started flag.
        paused = false
    }

    override fun onFeatureChanged(feature: EquipmentFeature, value: Float) {
        super.onFeatureChanged(feature, value)

        // Only slope changes act, and only when level differs from lastLevel or from the parsed
        // slope; the target is the mapToRange value plus levelOffset, clamped to
        // minLevel..maxLevel.
        if (feature== EquipmentFeature.FEATURE_SLOPE && (
                level != lastLevel
                || level != slope)) {
            targetLevel = Equipment2.mapToRange(EquipmentController.minLevel, EquipmentController.maxLevel, level)+levelOffset
            if (targetLevel<EquipmentController.minLevel) targetLevel = EquipmentController.minLevel.toFloat()
            if (targetLevel>EquipmentController.maxLevel) targetLevel = EquipmentController.maxLevel.toFloat()

            // This local shadows the level property; only the non-treadmill frame uses it.
            val level = targetLevel.toInt().toByte()

            // Treadmills get 0xD2 with the level property truncated to a byte, or 0 when it is not
            // positive; other types get 0xD3 with the clamped target in byte 1.
            if (type==EquipmentType2.TYPE_TREADMILL) {
                worker.sendPacket(
                    buildFrame(
                        Frame.Opcode.NULL,
                        0xD2.toByte(),
                        byteArrayOf(if (this@EquipmentController.level > 0) this@EquipmentController.level.toInt().toByte() else 0, 0, 0, 0)
                    )!!
                )
            } else {
                worker.sendPacket(
                    buildFrame(
                        Frame.Opcode.NULL,
                        0xD3.toByte(),
                        byteArrayOf(0, level, 0, 1)
                    )!!
                )
            }
        }
    }

    override fun setLevel(value: Float) {
        // targetLevel is kept within minLevel..maxLevel; the frame byte is value truncated to a
        // whole number.
        targetLevel = value.coerceIn(EquipmentController.minLevel.toFloat(), EquipmentController.maxLevel.toFloat())

        val level = value.toInt().toByte()
        // For treadmills the 0xD2 frame has no payload, so it carries no level; other types send
        // 0xD3 with the level in byte 1 and 1 in byte 3.
        if (type==EquipmentType2.TYPE_TREADMILL) {
            worker.sendPacket(
                buildFrame(
                    Frame.Opcode.NULL,
                    0xD2.toByte(),
                    byteArrayOf()
                )!!
            )
        } else {
            worker.sendPacket(
                buildFrame(
                    Frame.Opcode.NULL,
                    0xD3.toByte(),
                    byteArrayOf(0, level, 0, 1)
                )!!
            )
        }
    }

    companion object {
        val serviceUuid: UUID = UUID.fromString("")
        val notifyUuid: UUID = UUID.fromString("")
        val writeUuid: UUID = UUID.fromString("")

        /**
         * Level bounds used for every clamp in this class and as the range the subclasses set.
         */
        val minLevel = 1
        val maxLevel = 40

        /**
         * Shared by all controllers and filled by each instance's init, so the one-argument
         * buildFrame needs a controller to have been built first.
         */
        val commands = HashMap<Frame.Opcode, Frame>()

        fun registerCommand(opcode: Frame.Opcode, header: Byte, payload: ByteArray) {
            commands[opcode] = Frame(opcode, header, payload)
        }

        /**
         * Returns null for an opcode with no registered template; callers here unwrap it with !!.
         */
        fun buildFrame(opcode: Frame.Opcode): ByteArray? {

            if (!commands.containsKey(opcode)) {
                return null
            }

            val frame = commands[opcode]!!

            val payload: ByteArray = frame.payload
            val bytes = ByteArray(payload.size + 2)
            bytes[0] = frame.header
            // The checksum starts from the header inverted by xor 0xFF and folds in each payload
            // byte.
            var check = bytes[0].toInt() xor 0xff

            for (i in payload.indices) {
                bytes[i + 1] = payload[i]
                check = check xor bytes[i + 1].toInt()
            }

            // toInt sign-extends payload bytes, but only the low 8 bits are kept, and XOR on those
            // bits ignores the extension.
            bytes[bytes.size - 1] = (check and 255).toByte()

            return bytes
        }

        // Frame of header, payload and an XOR checksum over both
        fun buildFrame(opcode: Frame.Opcode, header: Byte, payload: ByteArray): ByteArray {
            // Example: header 0xD3 with payload 0, 5, 0, 1 takes check to 0x2C, then 0x29, then
            // 0x28, giving D3 00 05 00 01 28; the opcode never enters the bytes.
            val bytes = ByteArray(payload.size + 2)
            bytes[0] = header
            var check = header.toInt() xor 0xff

            for (i in payload.indices) {
                bytes[i + 1] = payload[i]
                check = check xor payload[i].toInt()
            }

            bytes[bytes.size - 1] = (check and 255).toByte()

            return bytes
        }
    }
}
