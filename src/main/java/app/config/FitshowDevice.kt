/*
 * Drives a BLE fitness machine. At construction a connector starts a scan. The scan callback takes
 * the result whose address equals `address`, builds a DeviceCommand for its parsed type and
 * connects through DeviceSessionManager. The connection callback enables notifications, sends a
 * first query for treadmills and steppers, and on a connected-state report starts a one-second
 * PollTask. Notification frames are checked for their start byte, end byte and XOR checksum, then
 * decoded into FitBicycleData (boats, bikes, ellipticals) or FitTreadmillData (treadmills,
 * steppers). Incline and resistance requests are clamped to limits that loadDeviceLimits reads
 * once and are written as four-byte commands. reset and disconnect stop polling, send a stop
 * command if a session started, and release the session.
 */
package app.config

import bean.FitBicycleData
import bean.FitTreadmillData
import command.CommandFactory
import gatt.CharacteristicCallback
import parser.ScanRecordParser
import parser.TreadmillDataParser
import protocol.BikeMode
import protocol.DeviceCommand
import protocol.DeviceSessionManager
import protocol.DeviceState2
import protocol.DeviceType2
import protocol.TreadmillMode
import request.WriteRequest
import service.ServiceLocator
import lanmerex.BleConnector
import store.BleDeviceStore
import util.FloatConverter
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.util.Log
import androidx.datastore.preferences.protobuf.m_2
import com.google.android.gms.internal.measurement.P2_2
import com.jalrilia.equipment.Equipment2
import com.xm.fit.fsble.ble.BleManager
import com.xm.fit.fsble.ble.model.BleDevice
import java.util.ArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Equipment driver for BLE treadmills, steppers, rowers, bikes and elliptical trainers.
 */
public class FitshowDevice(context: Context) : Equipment2() {

    // ── BLE ──────────────────────────────────────────────────────────────────
    private val bleManager: BleManager<*> = BleManager.getInstance()

    /**
     * The scan callback only checks this list for membership; a state already in it is not
     * connected again.
     */
    private val knownDevices = ArrayList<DeviceState2>()
    /**
     * Filled in place by each matching scan result and then replaced by the accepted state;
     * loadDeviceLimits reads its type and data, so limits come from the last accepted scan.
     */
    private var deviceState = DeviceState2()

    // ── State ─────────────────────────────────────────────────────────────────
    var address: String? = null
    /**
     * Set once a connection succeeds. disconnect sends a stop command and tears down the GATT link
     * only while this is true, and clears it before doing so, so a second call skips that block.
     */
    private var sessionStarted = false
    /**
     * Latches after the first successful limit load so later calls to loadDeviceLimits return at
     * once; it stays false after a failed cast so the load can be retried.
     */
    private var dataLoaded = false
    /**
     * Handle of the repeating PollTask; disconnect cancels it with interruption.
     */
    private var pollFuture: ScheduledFuture<*>? = null
    /**
     * A single thread, so PollTask runs never overlap one another.
     */
    private val scheduler = Executors.newScheduledThreadPool(1)
    /**
     * Shared session holder; the callbacks read currentState from it and the static command from
     * DeviceSessionManager.
     */
    private val sessionManager: DeviceSessionManager = DeviceSessionManager.getInstance()
    private var sequence: Short = 0

    // Last reported values
    private var lastLevel = 0f
    private var lastSpeed = 0f
    private var lastDistance = 0f
    private var lastHeartRate = 0
    private var lastCadence = 0
    private var lastPower: Short = 0
    private var lastCalories = 0f

    // ── scan callback ─────────────────────────────────────────────────────────
    private val callback: m_2 =
        object : m_2 {
            // Scan results whose address differs from `address` are ignored, so `address` must be
            // set before scanning starts or nothing is ever connected.
            override fun s(bleDevice: BleDevice, status: Int, bArr: ByteArray?) {
                if (bleDevice.address == address) {
                    val scanned = deviceState
                    scanned.device = bleDevice
                    scanned.scanRecord = bArr
                    var state: DeviceState2? = scanned
                    // A new state gets its scan record parsed. If no type can be read from it, or
                    // the state is already known, the result is rejected and the equipment is
                    // reset.
                    if (!knownDevices.contains(scanned)) {
                        ScanRecordParser.parse(scanned)
                        if (scanned.type == null) {
                            state = null
                        }
                    } else {
                        state = null
                    }
                    if (state != null) {
                        val manager = sessionManager
                        deviceState = state
                        val device = state.device
                        val type = state.type
                        // The command keeps the device, its type and the start frame; later writes
                        // (queries, level changes, stop commands, the delayed start-frame resend)
                        // all go through this object.
                        val command = DeviceCommand()
                        val startFrame = byteArrayOf(2, 67, 1, 66, 3)
                        command.startFrame = startFrame
                        command.bleManager = BleManager.getInstance()
                        command.callback = DeviceCommand.WriteCallback()
                        command.device = device
                        command.deviceType = type
                        // Every type other than treadmill and stepper ends up with BIKE_QUERY as
                        // the poll command; treadmills and steppers get TREADMILL_QUERY.
                        if (type != DeviceType2.Treadmill && type != DeviceType2.Steppers) {
                            BleManager.getDefault().pollCommand = startFrame
                            BleManager.getDefault().pollCommand = DeviceCommand.BIKE_QUERY
                        } else {
                            BleManager.getDefault().pollCommand = DeviceCommand.TREADMILL_QUERY
                        }
                        DeviceSessionManager.command = command
                        DeviceSessionManager.instance.currentState = state
                        val sessionBleManager = DeviceSessionManager.bleManager
                        val currentDevice = manager.currentState.device
                        // The connect call is made while holding the session BLE manager's lock,
                        // so it does not interleave with other users of that lock.
                        synchronized(sessionBleManager.lock) {
                            sessionBleManager.client.connect(currentDevice, connectionCallback)
                        }
                        // Scanning stops once a connection attempt is under way, so later results
                        // for the same address do not start a second attempt.
                        bleManager.client.stopScan()
                    } else {
                        reset()
                    }
                }
            }

            // The other scan events need no action here.
            override fun u() {
            }

            override fun v() {
            }

            override fun t() {
            }
        }

    // ── connectionCallback ─────────────────────────────────────────────────────
    private val connectionCallback: P2_2 =
        object : P2_2() {
            // Runs on a successful connection. It stores the device in the session state, marks
            // the session as started and subscribes notifyCallback before sending anything, so the
            // first reply can be decoded.
            override fun f(bleDevice: BleDevice?) {
                val manager = sessionManager
                manager.currentState.device = bleDevice
                sessionStarted = true
                DeviceSessionManager.bleManager.client.enableNotify(bleDevice, notifyCallback)
                val type = manager.currentState.type
                // Only treadmill and stepper sessions send a query here. The query is chosen by
                // the command's own deviceType, which the scan callback set to the same type.
                if (type == DeviceType2.Treadmill || type == DeviceType2.Steppers) {
                    val command = DeviceSessionManager.command
                    val commandType = command.deviceType
                    if (commandType != DeviceType2.Treadmill && commandType != DeviceType2.Steppers) {
                        command.send(CommandFactory.build(DeviceCommand.BIKE_QUERY))
                    } else {
                        command.send(CommandFactory.build(DeviceCommand.TREADMILL_QUERY))
                    }
                }
            }

            // Both of these connection events end in a full reset: the session is released and the
            // device disconnected.
            override fun c(bleDevice: BleDevice?) {
                reset()
            }

            override fun d(bleDevice: BleDevice?) {
                reset()
            }

            // A device that does not match `address` is disconnected through this same callback,
            // but its state is still checked below.
            override fun e(bleDevice: BleDevice?) {
                if (bleDevice != null) {
                    if (bleDevice.address != address) {
                        bleManager.client.disconnect(bleDevice, this)
                    }
                    // State 2 starts polling. pollingStarted keeps a repeated report from
                    // scheduling a second task: PollTask runs at once and then every second. Any
                    // other state resets the equipment.
                    if (bleDevice.state == 2) {
                        // Start data polling
                        if (!pollingStarted) {
                            pollingStarted = true
                            pollFuture = scheduler.scheduleAtFixedRate(
                                PollTask(this@FitshowDevice), 0L, 1L, TimeUnit.SECONDS)
                        }
                    } else {
                        reset()
                    }
                }
            }
        }

    // ── notifyCallback ─────────────────────────────────────────────────────────
    // Frames start with 0x02, end with 0x03 and carry an XOR checksum of the
    // bytes between them right before the end byte.
    private val notifyCallback: CharacteristicCallback = object : CharacteristicCallback() {
        // Frames are decoded only when a current session state exists. The device type decides
        // whether the payload goes into FitBicycleData or FitTreadmillData, and that data object
        // must already exist and be of the matching class for the casts below.
        override fun onCharacteristicChanged(bleDevice: BleDevice?, characteristic: BluetoothGattCharacteristic?) {
            if (characteristic == null || characteristic.value == null) return
            val manager = sessionManager
            if (manager.currentState == null) return
            val value = characteristic.value
            val state = manager.currentState ?: return
            val type = state.type
            if (type != DeviceType2.Treadmill && type != DeviceType2.Steppers) {
                if (type == DeviceType2.Boat || type == DeviceType2.ExerciseBicycle ||
                    type == DeviceType2.EllipticalTrainer) {
                    val length = value.size
                    val data = state.data as FitBicycleData?
                    if (value.isNotEmpty()) {
                        val start = value[0]
                        // A frame needs at least 4 bytes, 0x02 first and 0x03 last. Shorter or
                        // differently bounded data skips decoding.
                        if (start.toInt() == 2 && length >= 4 && value[length - 1].toInt() == 3) {
                            var index = 1
                            var checksum = 0
                            var checksumIndex: Int
                            // XORs the bytes from index 1 up to length-3 and compares the result
                            // with the byte at length-2. Example: 02 41 02 43 03 has checksumIndex
                            // 3, and 0x41 xor 0x02 = 0x43 matches, so the frame is accepted.
                            while (true) {
                                checksumIndex = length - 2
                                if (index >= checksumIndex) {
                                    break
                                }
                                checksum = checksum xor value[index].toInt()
                                index++
                            }
                            if (checksum == value[checksumIndex].toInt()) {
                                // The byte after the start byte selects the message kind and
                                // value[2] selects its sub-type; frames with other kinds are
                                // accepted but change nothing.
                                when (value[1].toInt()) {
                                    65 -> {
                                        val sub = value[2].toInt()
                                        // A sub-type 2 reply with at least 7 bytes stores the
                                        // machine limits from bytes 3 to 6. It requires state.data
                                        // to be non-null, or the !! throws.
                                        if (sub == 2 && length > 6) {
                                            val maxResistance = value[3]
                                            val maxIncline = value[4]
                                            val unit = value[5]
                                            val programCount = value[6]
                                            data!!.maxResistance = maxResistance.toInt()
                                            data.maxIncline = maxIncline.toInt()
                                            data.unit = unit.toInt()
                                            data.programCount = programCount.toInt()
                                        } else if (sub == 3 && length > 4) {
                                            if (value[3].toInt() != checksum) {
                                                value[4]
                                            }
                                        } else if (sub == 4) {
                                            for (i in value.indices) {
                                                String.format("%02x", value[i].toInt() and 0xff)
                                            }
                                        }
                                    }
                                    66 -> {
                                        val sub = value[2].toInt()
                                        // Status frames need at least 13 bytes, and the data must
                                        // be FitBicycleData; otherwise only the mode below is
                                        // updated.
                                        if (sub == 2 && length > 12) {
                                            val statusData = state.data
                                            if (statusData is FitBicycleData) {
                                                val speedLow = value[3].toInt() and 0xff
                                                val speedHigh = (value[4].toInt() and 0xff) shl 8
                                                val speed: Int
                                                val resistance: Int
                                                val cadence: Int
                                                val heartRate: Int
                                                val power: Int
                                                val incline: Int
                                                val segment: Int
                                                if (sub == 2) {
                                                    DeviceSessionManager.getInstance()
                                                    val command = DeviceSessionManager.command
                                                    val deviceAddress = command.device.address
                                                    // Each status frame schedules the command's start
                                                    // frame to be written to the device 50 ms later.
                                                    val request = WriteRequest(deviceAddress, command.startFrame)
                                                    BleManager.postDelayed(50L, request)
                                                    // Two-byte fields are little-endian: low byte first,
                                                    // high byte shifted by 8. Example: bytes 0x10, 0x27
                                                    // give 0x2710 = 10000.
                                                    speed = speedLow + speedHigh
                                                    resistance = value[5].toInt() and 0xff
                                                    cadence = (value[6].toInt() and 0xff) +
                                                        ((value[7].toInt() and 0xff) shl 8)
                                                    heartRate = value[8].toInt() and 0xff
                                                    // Raw power is divided by ten using integer
                                                    // division, so a raw 1234 is stored as 123.
                                                    power = ((value[9].toInt() and 0xff) +
                                                        ((value[10].toInt() and 0xff) shl 8)) / 10
                                                    incline = value[11].toInt() and 0xff
                                                    segment = value[12].toInt() and 0xff
                                                } else if (sub == 3) {
                                                    speed = speedLow + speedHigh
                                                    resistance = value[5].toInt() and 0xff
                                                    cadence = (value[6].toInt() and 0xff) +
                                                        ((value[7].toInt() and 0xff) shl 8)
                                                    power = ((value[9].toInt() and 0xff) +
                                                        ((value[10].toInt() and 0xff) shl 8)) / 10
                                                    incline = value[11].toInt() and 0xff
                                                    segment = value[12].toInt() and 0xff
                                                    heartRate = 0
                                                } else {
                                                    speed = 0
                                                    resistance = 0
                                                    cadence = 0
                                                    heartRate = 0
                                                    power = 0
                                                    incline = 0
                                                    segment = 0
                                                }
                                                statusData.speed = speed
                                                statusData.resistance = resistance
                                                statusData.heartRate = heartRate
                                                statusData.power = power
                                                statusData.incline = incline
                                                statusData.cadence = cadence
                                                statusData.segment = segment
                                            }
                                        }
                                        val bikeData = state.data
                                        if (bikeData !is FitBicycleData) {
                                            return
                                        }
                                        // The mode code is taken from the sub-type byte of any
                                        // frame of this kind: 32 and 33 map to 20 and 21, 0 to 3
                                        // keep their value, and anything else becomes -1.
                                        val modeCode = when (value[2].toInt()) {
                                            1 -> 1
                                            0 -> 0
                                            32 -> 20
                                            33 -> 21
                                            3 -> 3
                                            2 -> 2
                                            else -> -1
                                        }
                                        // previousMode changes only when the mode actually
                                        // changes, so repeated frames with the same mode keep the
                                        // earlier value.
                                        if (bikeData.mode != BikeMode.fromCode(modeCode)) {
                                            bikeData.previousMode = bikeData.mode
                                        }
                                        bikeData.mode = BikeMode.fromCode(modeCode)
                                    }
                                    67 -> {
                                        val sub = value[2].toInt()
                                        // Totals frames need at least 11 bytes. They write time,
                                        // calories, distance and count through state.data,
                                        // whatever its concrete class.
                                        if (sub == 1 && length > 10) {
                                            val time = (value[3].toInt() and 0xff) +
                                                ((value[4].toInt() and 0xff) shl 8)
                                            val rawDistance = (value[5].toInt() and 0xff) +
                                                ((value[6].toInt() and 0xff) shl 8)
                                            // With the high bit set, the rest is scaled by ten
                                            val distance =
                                                if (rawDistance >= 32768) (rawDistance - 32768) * 10 else rawDistance
                                            val calories = (value[7].toInt() and 0xff) +
                                                ((value[8].toInt() and 0xff) shl 8)
                                            val count = (value[9].toInt() and 0xff) +
                                                ((value[10].toInt() and 0xff) shl 8)
                                            val current = state.data!!
                                            current.time = time
                                            current.calories = calories
                                            current.distance = distance
                                            current.count = count
                                        } else if (sub == 2 && length > 4) {
                                            value[3]
                                            value[4]
                                        }
                                    }
                                    68 -> value[2]
                                }
                            }
                            // A well-framed packet ends handling here, whether or not its checksum
                            // matched.
                            return
                        }
                        (start.toInt() and 0xff).toString() == "16"
                    }
                }
            } else {
                val length = value.size
                val data = state.data as FitTreadmillData?
                if (value.isEmpty()) return
                val start = value[0]
                // Treadmill and stepper frames use the same start byte, end byte and XOR-checksum
                // check as the bike path above.
                if (start.toInt() == 2 && length >= 4 && value[length - 1].toInt() == 3) {
                    var checksum = 0
                    var index = 1
                    var checksumIndex: Int
                    while (true) {
                        checksumIndex = length - 2
                        if (index >= checksumIndex) {
                            break
                        }
                        checksum = checksum xor value[index].toInt()
                        index++
                    }
                    if (checksum == value[checksumIndex].toInt()) {
                        when (value[1].toInt()) {
                            80 -> {
                                val sub = value[2].toInt()
                                if (sub == 2 && length > 4) {
                                    value[3]
                                    value[4]
                                } else if (sub == 3) {
                                    // Frames longer than 7 bytes carry the incline limits as
                                    // unsigned bytes 3 and 4.
                                    if (length > 7) {
                                        val maxIncline = value[3].toInt() and 0xff
                                        val minIncline = value[4].toInt() and 0xff
                                        value[5]
                                        data!!.maxIncline = maxIncline
                                        data.minIncline = minIncline
                                    } else if (length == 7) {
                                        // In 7-byte frames byte 4 is read signed. Example: bytes
                                        // 15 and 3 give max 12 and min -3; bytes 15 and 0xFD (-3)
                                        // give max 15 and min -3.
                                        val rawMin = value[4].toInt()
                                        val maxIncline = value[3].toInt() - (if (rawMin > 0) rawMin else 0)
                                        val minIncline = if (rawMin >= 0) 0 - rawMin else rawMin
                                        data!!.maxIncline = maxIncline
                                        data.minIncline = minIncline
                                    }
                                }
                            }
                            81 -> {
                                // A frame shorter than 5 bytes has no room for a sub-type after
                                // the kind byte and is dropped.
                                if (length < 5) return
                                // The payload drops the start byte, checksum and end byte, so
                                // payload[0] is the kind byte and payload[1] the sub-type.
                                // Example: an 8-byte frame gives a 5-byte payload copied from
                                // indices 1 to 5.
                                val payload = ByteArray(length - 3)
                                for (i in 1 until checksumIndex) {
                                    payload[i - 1] = value[i]
                                }
                                val current = state.data ?: return
                                val treadmillData = current as FitTreadmillData
                                val modeCode = if (payload[0].toInt() == 81) {
                                    // Sub-types 1, 3 and 4 are decoded by TreadmillDataParser with
                                    // the payload. 0, 2, 5, 6 and 10 only set the mode, and any
                                    // other value maps to -1.
                                    when (payload[1].toInt()) {
                                        0 -> {
                                            treadmillData.mode = TreadmillMode.fromCode(0)
                                            0
                                        }
                                        1 -> {
                                            TreadmillDataParser.parse(state, payload)
                                            1
                                        }
                                        2 -> 2
                                        3 -> {
                                            TreadmillDataParser.parse(state, payload)
                                            3
                                        }
                                        4 -> {
                                            TreadmillDataParser.parse(state, payload)
                                            4
                                        }
                                        5 -> 5
                                        6 -> 6
                                        10 -> 10
                                        else -> -1
                                    }
                                } else {
                                    -1
                                }
                                // The mode is always overwritten from the code chosen above,
                                // including -1 for unknown sub-types.
                                treadmillData.mode = TreadmillMode.fromCode(modeCode)
                            }
                            83 -> value[2]
                        }
                    }
                    return
                }
                (start.toInt() and 0xff).toString() == "16"
            }
        }
    }

    // ── Polling flag ───────────────────────────────────────────────────────────
    private var pollingStarted = false

    // ── onFeatureChanged ────────────────────────────────────────────────────────
    override fun onFeatureChanged(equipmentFeature: Equipment2.EquipmentFeature, value: Float) {
        // The base class handles the feature first, and only slope changes are acted on below, and
        // only while a session state exists.
        super.onFeatureChanged(equipmentFeature, value)
        Log.e(LogTags.TAG, "receive $equipmentFeature / $value")

        if (equipmentFeature == Equipment2.EquipmentFeature.FEATURE_SLOPE) {
            val manager = sessionManager
            if (manager.currentState != null) {
                // A repeat of the last requested value is dropped when the rounded value or
                // minLevel is found among the machine's reported incline.
                if (value == lastValue) {
                    // Skip when the machine already reports the requested incline
                    if (arrayOf<Any>(FloatConverter.round(value), minLevel)
                            .contains(manager.currentState.data!!.incline)) {
                        return
                    }
                }
                level = value
                Log.e(LogTags.TAG, "set incline $value")

                if (type == Equipment2.EquipmentType2.TYPE_TREADMILL) {
                    // Treadmill requests are clamped to the limits. Example: with minLevel 0 and
                    // maxLevel 15, a request of 18 sends 15.
                    if (value < minLevel) level = minLevel
                    if (value > maxLevel) level = maxLevel
                    FloatConverter.round(level)
                    FloatConverter.round(lastLevel)
                    val currentLevel = level
                    // No command is sent when the clamped level sits on a bound that lastValue
                    // already equals.
                    if (currentLevel == minLevel && lastValue == minLevel) return
                    if (currentLevel == maxLevel && lastValue == maxLevel) return
                    val incline = FloatConverter.round(currentLevel)
                    val speed = manager.currentState.data!!.speed
                    val command = DeviceSessionManager.command
                    // The treadmill command carries the currently reported speed together with the
                    // new incline, so changing the incline keeps the belt speed as reported.
                    command?.send(byteArrayOf(83, 2, speed.toByte(), incline.toByte()))
                } else {
                    // Other machines get a resistance byte computed from the integer limits and
                    // the requested value, with the level as the incline byte.
                    val resistance = Equipment2.computeResistance(minLevel.toInt(), maxLevel.toInt(), value)
                    val incline = level.toInt()
                    val command = DeviceSessionManager.command
                    command?.send(byteArrayOf(
                        68, 5, resistance.toByte(), incline.toByte(),
                    ))
                }
                // Records the unclamped request that was just handled; the repeat checks above
                // compare against it.
                lastValue = value
            }
        }
    }

    // ── reset / disconnect ──────────────────────────────────────────────────────
    override fun reset() {
        // Releases the session before disconnecting. disconnect releases it again if a session was
        // active.
        super.reset()
        sessionManager.release()
        disconnect()
    }

    override fun disconnect() {
        val manager = sessionManager
        // Marks the equipment as disconnected before any BLE call, so the flag is cleared even if
        // a later step throws.
        isConnected = false
        try {
            val bleManager = this.bleManager
            // Every device the store lists as connected is released, not only the current one.
            val store = ServiceLocator.get(BleDeviceStore::class.java) as BleDeviceStore
            val connectedDevices = store.connectedDevices as ArrayList<BleDevice>
            if (!connectedDevices.isEmpty()) {
                for (device in connectedDevices) {
                    bleManager.client.release(device)
                }
            }
            // Stop polling thread
            pollFuture?.cancel(true)
            // Clearing the flag lets the next connected-state report schedule a fresh PollTask.
            pollingStarted = false
            if (sessionStarted) {
                val state = manager.currentState
                if (state != null && state.data != null) {
                    val command = DeviceSessionManager.command
                    if (command != null) {
                        val commandType = command.deviceType
                        // The stop command follows the command's device type: BIKE_STOP for
                        // anything other than treadmill or stepper. It is sent only when the
                        // session has state data.
                        if (commandType != DeviceType2.Treadmill && commandType != DeviceType2.Steppers) {
                            command.send(DeviceCommand.BIKE_STOP)
                        } else {
                            command.send(DeviceCommand.TREADMILL_STOP)
                        }
                    }
                }
                sessionStarted = false
                val current = manager.currentState ?: return
                // Disconnects through connectionCallback, so its c, d and e events can still fire
                // for this device.
                DeviceSessionManager.bleManager.client.disconnect(current.device, connectionCallback)
                manager.release()
            }
        } catch (e: Exception) {
            // Any failure during teardown is logged and not rethrown, so callers of reset or
            // disconnect keep running.
            Log.e(LogTags.TAG, "disconnect:", e)
        }
    }

    override fun stopScan() {
        super.stopScan()
        // Stops the BLE client's scan after the base class has handled the call.
        bleManager.client.stopScan()
    }

    // ── onResume / onPause / onStop ──────────────────────────────────────────
    override fun onResume() {}
    override fun onPause() {}

    /**
     * For treadmills this sends the same four-byte layout as a slope change, with speed byte 1 and
     * incline byte 0, before the session is released; other types only release the session.
     */
    override fun onStop() {
        val manager = sessionManager
        if (type == Equipment2.EquipmentType2.TYPE_TREADMILL) {
            val command = DeviceSessionManager.command
            command?.send(byteArrayOf(83, 2, 1, 0))
        }
        manager.release()
    }

    // ── loadDeviceLimits (once) ──────────────────────────────────────────────
    fun loadDeviceLimits() {
        // Limits are read from deviceState, so this call is useful only after a scan has been
        // accepted and its data received.
        if (dataLoaded) return
        try {
            val state = deviceState
            // Treadmills take both incline limits from the machine. Other types use a floor of 0
            // and their maximum resistance, and a non-positive maximum leaves maxLevel unchanged.
            if (state.type == DeviceType2.Treadmill) {
                val data = state.data as FitTreadmillData
                minLevel = data.minIncline.toFloat()
                val max = data.maxIncline
                maxLevel = if (max > 0) max.toFloat() else maxLevel
            } else {
                val data = state.data as FitBicycleData
                minLevel = 0f
                val max = data.maxResistance
                maxLevel = if (max > 0) max.toFloat() else maxLevel
            }
            dataLoaded = true
        } catch (e: ClassCastException) {
            // A data object of the wrong class resets the equipment, and dataLoaded stays false.
            reset()
            Log.e(LogTags.TAG, "onConnectionChanged: Can't cast this object", e)
        }
    }

    // ── applyResistance(power) for bike/elliptical ──────────────────────────
    fun applyResistance(power: Float) {
        // Treadmills ignore this call, because their level is sent through onFeatureChanged.
        if (type == Equipment2.EquipmentType2.TYPE_TREADMILL) return
        val value = power
        // Example: with minLevel 0 and maxLevel 16, a power of 20 sends resistance 16 and a power
        // of -2 sends 0. Fractions are truncated by toInt.
        val resistance = if (value > maxLevel) maxLevel
            else if (value < minLevel) minLevel else value
        val resistanceInt = resistance.toInt()
        // The current incline is resent unchanged with the new resistance; 0 is used when there is
        // no session or no data yet.
        val incline = sessionManager.currentState?.data?.incline ?: 0
        val command = DeviceSessionManager.command
        command?.send(byteArrayOf(
            68, 5, resistanceInt.toByte(), incline.toByte(),
        ))
    }

    init {
        // Scanning starts from the connector's listener, either on status 2001 or on a retry, and
        // always uses the same scan callback and -1L argument.
        val connector = BleConnector()
        connector.listener = object : BleManager.Listener {
            override fun onStatus(status: Int) {
                if (status == 2001) {
                    bleManager.client.startScan(callback, -1L)
                }
            }

            override fun onRetry() {
                bleManager.client.startScan(callback, -1L)
            }
        }
        // BLE initialisation is started last, after the listener is attached, so no status report
        // is missed.
        connector.initBle(context)
    }
}
