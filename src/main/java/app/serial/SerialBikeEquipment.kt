/*
 * Drives serial-port exercise equipment. dataReceiver parses incoming bytes into frames and stores
 * raw speed bytes, cadence, mode, level and four echo parameters in shared mutable fields.
 * pollTask runs once a second on the main looper, turns those fields into speed, distance, cadence
 * and level, and reports them through updateData. It also resends start or stop frames until the
 * mode byte confirms them. connect must run first to schedule the loop; startTraining begins the
 * start handshake; outgoing frames copy paramOne to paramFour from the last received frame.
 */
package app.serial

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.jalrilia.equipment.Equipment2
import me.teltabex.serialportlib.SerialPortHelper
import app.util.serial.SerialPortScanner
import codec.ByteCodec

class SerialBikeEquipment(context: Context) : Equipment2() {

    /**
     * Bound to the main looper, so pollTask always runs on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())
    val serialHelper = SerialPortHelper()

    /**
     * -1 means no frame is being read, 0 means a header was just seen, and each later byte raises
     * it by one.
     */
    var frameIndex = -1

    var currentSpeed = 0f
    var lastCadence = 0f
    var level = 0
    var distance = 0f

    var stopPending = false
    var startPending = false
    var stopped = false

    var connected = false

    var speedHigh = 0
    var speedLow = 0
    var rawLevel = 0
    var cadenceRaw = 0

    var mode = 0
    var lastMode = -1
    var sameModeCount = 0

    var paramOne = 0
    var paramTwo = 0
    var paramThree = 0
    var paramFour = 0

    var countdown = 0

    /**
     * Starts at -999 so that any first slope other than -999 is not skipped as a repeat.
     */
    var lastSlope = -999f

    val pollTask = object : Runnable {
        override fun run() {
            if (connected) {
                val m = mode
                // Counts polls that saw the same mode in a row; resetState(false) only clears once
                // this exceeds 1, i.e. on the third such poll.
                sameModeCount = if (m == lastMode) sameModeCount + 1 else 0

                // Start handshake: mode 2 or the stopped flag ends it, mode 3 or 99 switches to
                // the stop handshake, and any other mode resends the start frame without a reset.
                if (startPending) {
                    if (m == 2 || stopped) {
                        startPending = false
                        stopPending = false
                    } else if (m == 3 || m == 99) {
                        startPending = false
                        stopPending = true
                    } else {
                        sendCommand(false)
                    }
                } else if (stopPending) {
                    // Stop handshake: sends a resetting command on each poll until mode 2 arrives,
                    // and waits without sending while mode is 99.
                    if (m == 2) {
                        stopPending = false
                    } else if (m != 99) {
                        sendCommand(true)
                    }
                }

                // The mode is read again, as sending a command may have reset it
                when (val current = mode) {
                    1 -> {
                        // The first two polls in mode 1 only try a reset, and readings are used
                        // from the third poll on.
                        countdown++
                        if (countdown < 3) resetState(false)
                        else {
                            // For example, speedHigh 1 and speedLow 44 give (256 + 44) / 10 = 30.0
                            // km/h, which adds about 8.33 to distance per poll.
                            val speed = (speedHigh * 256 + speedLow).toFloat() / 10.0
                            if (speed < 0.3) currentSpeed = 0f
                            else currentSpeed = speed.toFloat()
                            // Speed is in km/h and this runs once a second
                            distance += currentSpeed / 3.6f
                            val rawCadence = cadenceRaw
                            lastCadence = rawCadence.toFloat()
                            level = if (rawLevel <= 0) 0 else rawLevel
                        }
                    }
                    2, 3, 5 -> {
                        countdown = 0
                        // Mode 3 keeps distance, cadence and level and reports zero speed, while
                        // modes 2 and 5 clear everything.
                        if (current == 3) {
                            currentSpeed = 0f
                            updateData((-1).toShort(), distance, lastCadence, level, 0f, -1)
                        } else {
                            resetState(true)
                        }
                    }
                    else -> resetState(false)
                }

                lastMode = mode
                // Every connected poll reports once here, so mode 3 produces two reports in the
                // same poll.
                updateData((-1).toShort(), distance, lastCadence, level, currentSpeed, -1)
            }

            // Rescheduled whether or not connected, so the loop keeps running until disconnect
            // removes it.
            handler.postDelayed(this, 1000)
        }
    }

    val dataReceiver = object : ByteCodec {
        override fun encode(bytes: ByteArray) {}

        override fun decode(bytes: ByteArray) {
            if (bytes.isNotEmpty()) {
                for (b in bytes) {
                    val byte = b.toInt()
                    // 0xA5 starts a new frame unless a frame is still being read
                    if (b == 0xA5.toByte() && (frameIndex < 0 || frameIndex >= 15)) {
                        frameIndex = 0
                        continue
                    }
                    if (frameIndex >= 0) {
                        // param is the byte's position after the 0xA5 header; positions not listed
                        // are read past, and bytes beyond 15 match nothing.
                        val param = ++frameIndex
                        val value = byte and 0xFF
                        when (param) {
                            2 -> speedHigh = value
                            // With speedHigh at 0, a low byte under 3 (below 0.3 km/h) leaves the
                            // previous speedLow in place.
                            3 -> if (speedHigh > 0 || value >= 3) speedLow = value
                            4 -> cadenceRaw = value
                            5 -> mode = value
                            8 -> rawLevel = value
                            11 -> paramOne = value
                            12 -> paramTwo = value
                            13 -> paramThree = value
                            14 -> paramFour = value
                        }
                        // Checked after every byte: mode 5 sets stopped, any other nonzero mode
                        // clears it, and 0 leaves it as it was.
                        if (mode == 5) stopped = true
                        else if (mode != 0) stopped = false
                    }
                }
            }
        }
    }

    override fun connect() {
        // Scheduled before the port lookup, so the loop runs even when no port is found, doing
        // nothing but rescheduling.
        handler.postDelayed(pollTask, 1000)
        if (!connected) {
            val device = SerialPortScanner.listDevices().firstOrNull { d -> d.a == "ttyAS2" }
            if (device != null) {
                serialHelper.b = dataReceiver
                if (!serialHelper.i) SerialPortHelper.j = "/dev/ttyAS2"
                if (!serialHelper.i) SerialPortHelper.k = 9600
                connected = serialHelper.b()
                // Listeners are notified only when the port opened successfully.
                if (connected) notifyConnected()
            }
        }
    }

    override fun disconnect() {
        super.disconnect()
        serialHelper.a()
        handler.removeCallbacks(pollTask)
        connected = false
    }

    override fun onResume() {}

    override fun onFeatureChanged(feature: Equipment2.EquipmentFeature, value: Float) {
        super.onFeatureChanged(feature, value)
        // Slope changes are ignored while paused; lastSlope is updated even outside mode 1, so the
        // same value is not resent once mode 1 begins.
        if (feature == Equipment2.EquipmentFeature.FEATURE_SLOPE && !paused) {
            if (value == lastSlope) return
            lastSlope = value

            if (mode == 1) {
                // Clamped to [SLOPE_MIN, SLOPE_MAX] and then truncated toward zero, so 4.7 becomes
                // 4.
                val slope = Math.min(Math.max(value, Equipment2.SLOPE_MIN), Equipment2.SLOPE_MAX).toInt()
                if (slope != lastCadence.toInt()) {
                    if (serialHelper.d != null) {
                        serialHelper.d.sendMessage(
                            Message.obtain().apply {
                                // Twelve bytes: header 0xA5 0xA8, the current speed bytes echoed
                                // back, the slope, 0x16, the four echoed parameters, 0x69 and a
                                // checksum.
                                obj = byteArrayOf(
                                    0xA5.toByte(),
                                    0xA8.toByte(),
                                    speedHigh.toByte(),
                                    speedLow.toByte(),
                                    slope.toByte(),
                                    0x16,
                                    paramOne.toByte(),
                                    paramTwo.toByte(),
                                    paramThree.toByte(),
                                    paramFour.toByte(),
                                    0x69,
                                    // XOR checksum over the frame body
                                    ((speedHigh xor 0xd xor speedLow xor slope xor 0x16 xor paramOne xor paramTwo xor paramThree xor paramFour xor 0x69) and 0xFF).toByte()
                                )
                            }
                        )
                    }
                }
            }
        }
    }

    fun onReset() {}

    override fun startTraining() {
        // startPending is set first so that pollTask keeps retrying until the mode confirms the
        // start.
        startPending = true
        sendCommand(true)
    }

    fun resetState(fullReset: Boolean) {
        // Without fullReset, state is cleared only after the same mode has been seen on three
        // polls in a row; mode itself also returns to 0.
        if (sameModeCount > 1 || fullReset) {
            currentSpeed = 0f
            level = 0
            distance = 0f
            lastCadence = 0f
            speedHigh = 0
            speedLow = 0
            rawLevel = 0
            cadenceRaw = 0
            mode = 0
            paramOne = 0
            paramTwo = 0
            paramThree = 0
            paramFour = 0
            updateData((-1).toShort(), 0f, 0f, 0, 0f, -1)
        }
    }

    fun sendCommand(fullReport: Boolean) {
        // Twelve bytes: zero speed and slope bytes, 0x02 in the sixth position, and parameters
        // copied from the last received frame.
        val frame = byteArrayOf(
            0xA5.toByte(),
            0xA8.toByte(),
            0x00,
            0x00,
            0x00,
            0x02,
            paramOne.toByte(),
            paramTwo.toByte(),
            paramThree.toByte(),
            paramFour.toByte(),
            0x69,
            // XOR checksum over the frame body
            ((paramOne xor 0xf xor paramTwo xor paramThree xor paramFour xor 0x69) and 0xFF).toByte()
        )
        // When serialHelper.d is null, the frame is dropped and nothing reports it.
        if (serialHelper.d != null) {
            serialHelper.d.sendMessage(
                Message.obtain().apply {
                    obj = frame
                }
            )
        }
        // With fullReport, state is cleared after sending, so distance and the other readings
        // restart at zero.
        if (fullReport) resetState(true)
    }

    fun onDestroy() {
        throw NullPointerException()
    }

    fun onFinish() {
        throw NullPointerException()
    }

    object PortChecker {
        /**
         * Uses the same device-name check as connect but does not open the port.
         */
        fun isPortAvailable(): Boolean {
            return SerialPortScanner.listDevices().any { it.a == "ttyAS2" }
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
