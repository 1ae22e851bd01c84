/*
 * Drives a rowing machine over a USB serial link: connect() finds the attached device whose vendor
 * and product IDs match the app's integer resources and gets USB permission, and
 * connectSerialPort() opens the port at 115200 baud and starts a thread running run(). That thread
 * parses incoming frames in readData() into the power, cadence and speed fields. Meanwhile a
 * one-second timer task sends framed commands and passes those fields on through updateData().
 * Both loops stay idle until startTraining() sets started. A broadcast receiver handles the
 * permission answer and the attach or detach of the matching device, and disconnect() stops the
 * reading loop, the timer and the receiver.
 */
package app.usbserial

import app.R
import app.equipment.usb.ContextTask
import com.jalrilia.equipment.Equipment.EquipmentFeature
import com.jalrilia.equipment.Equipment.EquipmentType

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.util.Log
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.hoho.android.usbserial.driver.CdcAcmSerialDriver
import com.hoho.android.usbserial.driver.ProbeTable
import com.hoho.android.usbserial.driver.UsbSerialDriver
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.driver.UsbSerialProber

import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the Runnable for the reading thread that connectSerialPort() starts.
 */
class UsbSerialEquipment(context: Context) : ContextTask(context),
    Runnable {
    private val logTag = UsbSerialEquipment::class.java.simpleName
    private lateinit var usbManager: UsbManager
    private lateinit var port: UsbSerialPort

    /**
     * Latest values parsed by readData() on the reading thread; the timer task reads them each
     * second and sends them with updateData().
     */
    private var power: Int = 0
    private var cadence: Int = 0
    private var speed: Float = 0f

    /**
     * Set once a port is open and the reading thread has started. While it is true,
     * connectSerialPort() returns early, so a permission grant and an attach broadcast for the
     * same device don't start two threads.
     */
    private var connected: Boolean = false
    // Volatile: the reading thread loops on both, which the training and disconnect set from others.
    @Volatile private var reading: Boolean = false
    @Volatile private var started: Boolean = false
    /**
     * Set by connect() when a matching device is attached; writeBytes() writes nothing while it is
     * false.
     */
    private var deviceFound: Boolean = false

    /**
     * Milliseconds, used as the timeout for both port reads and port writes.
     */
    private val readTimeout = 1000

    // A cancelled Timer takes no new task, so disconnect() leaves a fresh one for the next connect().
    private var dataTimer = Timer("data loop timer", false)

    override fun onPause() {

    }

    override fun onResume() {

    }

    init {
        type = EquipmentType.TYPE_ROWING_MACHINE
        mReceiver[EquipmentFeature.FEATURE_SLOPE] = false
        mSender[EquipmentFeature.FEATURE_CADENCE] = true
        mSender[EquipmentFeature.FEATURE_CALORIE] = false
        mSender[EquipmentFeature.FEATURE_DISTANCE] = true
        mSender[EquipmentFeature.FEATURE_HEART_RATE] = true
        mSender[EquipmentFeature.FEATURE_SPEED] = true
        mSender[EquipmentFeature.FEATURE_POWER] = true
        enabled = true
    }

    override fun connect() {
        val context = appContext
        usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager

        val prober = UsbSerialProber.getDefaultProber()
        val availableDrivers: List<UsbSerialDriver> = prober.findAllDrivers(usbManager)

        // Opens the first port the default prober finds, at 9600 baud. The port kept in the port
        // field is opened later by connectSerialPort(), with its own probe table and settings.
        if (availableDrivers.isNotEmpty()) {
            val driver = availableDrivers[0]
            val connection = usbManager.openDevice(driver.device)
            val defaultPort = driver.ports[0]
            defaultPort.open(connection)
            defaultPort.setParameters(9600, 8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE)
        }

        // Mutable, as the system fills in the device and the answer (an immutable one loses them: the grant reads as
        // refused), so it names the package it goes to.
        val permissionIntent = PendingIntent.getBroadcast(context, 0, Intent(ACTION_USB_PERMISSION).setPackage(context.packageName), PendingIntent.FLAG_MUTABLE)
        // The receiver listens for detach, attach and the permission answer; it is registered
        // further down, after the device scan.
        val filter = IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        filter.addAction(ACTION_USB_PERMISSION)

        val devices = usbManager.deviceList

        // Reset on every call, so a device that is gone since the last connect() turns
        // writeBytes() off.
        deviceFound = false
        for (device in devices.values) {
            // Only a device whose vendor and product IDs both equal the integer resources is used.
            if (device.vendorId == context.resources.getInteger(R.integer.usb_vendor_id)
                && device.productId == context.resources.getInteger(R.integer.usb_product_id)) {
                deviceFound = true
                // If permission is already held, the port opens at once. Otherwise the system asks
                // the user, and the answer arrives as an ACTION_USB_PERMISSION broadcast that
                // usbReceiver handles.
                if (usbManager.hasPermission(device)) {
                    connectSerialPort()
                } else {
                    usbManager.requestPermission(device, permissionIntent)
                }
            } else {
                // Shown once for each attached device that doesn't match, even when another device
                // does.
                Toast.makeText(context, R.string.usb_port_not_found, Toast.LENGTH_SHORT).show()
            }
        }

        // With no matching device, the caller is told right away that the connection is lost.
        if (!deviceFound) {
            Toast.makeText(context, R.string.usb_port_not_found, Toast.LENGTH_SHORT).show()
            notifyConnectionLost()
        }

        ContextCompat.registerReceiver(
            context,
            usbReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // After one second, and then every second while started is true, the task sends the start
        // and poll commands. It then writes the display frame, which has the sendCommand() frame
        // shape but a different third byte, and reports power, cadence and speed with -1 in the
        // other positions. The catch stops a failed write from ending the Timer thread, which an
        // uncaught exception would do.
        dataTimer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                try {
                    if (started) {
                        sendCommand(startCommand)
                        sendCommand(pollCommand)
                        if (displayCommand.isNotEmpty() && displayCommand.size == 3) {
                            writeBytes(byteArrayOf(0x49, 0x52, 0x44, displayCommand[0], displayCommand[1], displayCommand[2], 0x0D, 0x0A))
                        }
                        updateData(
                            -1,
                            -1.0f,
                            -1.0f,
                            power,
                            cadence,
                            speed,
                            -1
                        )
                    }
                } catch (e: Exception) {
                    Log.e(logTag, "error on loop - disconnect equipment", e)
                }

            }
        }, 1000, 1000)
    }

    override fun disconnect() {
        isRunning = false
        onDisconnected()
        connected = false
        // cancel() stops the task from running again, and purge() drops it from the timer queue.
        dataTimer.cancel()
        dataTimer.purge()
        dataTimer = Timer("data loop timer", false)
        // connect() registers the receiver again.
        try {
            appContext.unregisterReceiver(usbReceiver)
        } catch (e: IllegalArgumentException) {
            // Not registered: a second disconnect(), for example after a detach.
        }

        // Clearing reading ends run()'s loop once the current readData() returns, which can take
        // up to two read timeouts. Any exception from the final write is only logged.
        try {
            reading = false
            writeBytes(byteArrayOf())
        } catch (e: Exception) {
            Log.e(logTag, "error write writeCommandEndEXIT", e)
        }
    }

    /**
     * The timer task and run() both check this flag, so nothing is sent or read until it is set;
     * nothing in this class clears it.
     */
    override fun startTraining() {
        started = true
    }

    /**
     * First handles the permission answer, then checks every intent for the configured device so
     * it can react to detach and attach.
     */
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (ACTION_USB_PERMISSION == intent?.action) {
                synchronized(this) {
                    // A missing extra counts as a refusal.
                    if (intent?.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) == true) {
                        connectSerialPort()
                    } else {
                        Toast.makeText(appContext, R.string.usb_port_not_found, Toast.LENGTH_SHORT).show()
                        notifyConnectionLost()
                    }
                }
            }

            // For a permission intent, neither branch below matches the action. Only attach and
            // detach of the configured device act here, and intents for other devices are ignored.
            val device = intent?.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
            if (device?.vendorId == context?.resources?.getInteger(R.integer.usb_vendor_id) &&
                device?.productId == context?.resources?.getInteger(R.integer.usb_product_id)
            ) {
                if (UsbManager.ACTION_USB_DEVICE_DETACHED == intent?.action) {
                    disconnect()
                } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED == intent?.action) {
                    connectSerialPort()
                }
            }
        }
    }

    /**
     * Reached from connect(), from the permission answer or from an attach broadcast; once
     * connected, repeat calls return at once.
     */
    fun connectSerialPort() {
        val context = appContext
        if (connected) {
            return
        }

        try {
            // Maps the configured vendor and product IDs to the CDC ACM driver, so the prober
            // finds the device even if the default table doesn't list it.
            val customTable = ProbeTable()
            customTable.addProduct(
                context.resources.getInteger(R.integer.usb_vendor_id),
                context.resources.getInteger(R.integer.usb_product_id),
                CdcAcmSerialDriver::class.java
            )

            val prober = UsbSerialProber(customTable)
            val availableDrivers: List<UsbSerialDriver> = prober.findAllDrivers(usbManager)

            // With no driver or no opened connection, it returns without calling
            // notifyConnectionLost(). connected stays false, so a later call can try again.
            if (availableDrivers.isEmpty()) {
                return
            }

            val driver = availableDrivers[0]
            val connection = usbManager.openDevice(driver.device) ?: return

            port = driver.ports[0]
            port.open(connection)
            // 8 data bits, one stop bit, no parity; DTR is raised before the first write.
            port.setParameters(115200, 8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE)
            port.dtr = true
            writeBytes(byteArrayOf())
            onConnected()
            val t = Thread(this)
            t.start()
            // Set only after the thread starts. An exception in any step above reports a lost
            // connection instead.
            connected = true
        } catch (e: Exception) {
            notifyConnectionLost()
        }
    }

    /**
     * Makes two reads per call. The first only checks whether its second byte is 'W' and, if so,
     * calls onConnected(); the second supplies the frame, parsed by its byte count. A 10-byte
     * frame carries a three-character type in bytes 3 to 5 and two hex digits in bytes 6 and 7,
     * and a 12-byte frame adds two more in bytes 8 and 9. Any other count leaves the fields
     * unchanged.
     */
    fun readData() {
        val rxData = ByteArray(64)
        var numBytesRead = port.read(rxData, readTimeout)

        if (rxData[1].toInt().toChar() == 'W') {
            onConnected()
        }

        numBytesRead = port.read(rxData, readTimeout)

        when (numBytesRead) {
            10 -> {
                val type = "${rxData[3].toInt().toChar()}${rxData[4].toInt().toChar()}${rxData[5].toInt().toChar()}"
                val data = "${rxData[6].toInt().toChar()}${rxData[7].toInt().toChar()}"
                when (type) {
                    "" -> {
                        power = hexToBytes(data)[0].toInt()
                    }
                    "" -> {
                        val byteData = hexToBytes(data)
                        // Cadence is forced to 0 while the last parsed speed is 0.
                        cadence = if (speed == 0f) {
                            0
                        } else {
                            byteData[0].toInt()
                        }
                    }
                    "" -> {
                        val byteData = hexToBytes(data)
                    }
                }
            }
            12 -> {
                val type = "${rxData[3].toInt().toChar()}${rxData[4].toInt().toChar()}${rxData[5].toInt().toChar()}"
                val data1 = "${rxData[6].toInt().toChar()}${rxData[7].toInt().toChar()}"
                val data2 = "${rxData[8].toInt().toChar()}${rxData[9].toInt().toChar()}"
                when (type) {
                    "" -> {
                        val byteData1 = hexToBytes(data1)
                        val byteData2 = hexToBytes(data2)

                        // Convert the bytes into an integer
                        speed = (((byteData1[0].toInt() shl 8) + if (byteData2[0].toInt() < 0) byteData2[0].toInt() + 256 else byteData2[0].toInt())).toFloat()
                        // Worked example with data1 "01" and data2 "F4": hexToBytes gives 1 and
                        // -12, the low byte becomes 244, (1 shl 8) + 244 = 500, and 500 / 100 *
                        // 3.6 = 18.0. A zero speed also clears cadence.
                        speed = (speed / 100 * 3.6).toFloat()
                        if (speed == 0f) {
                            cadence = 0
                        }


                    }
                }
            }
        }
    }

    // Frame: 'I' 'R' 'S', the 3-byte command, CR LF
    fun sendCommand(command: List<Byte>) {
        // A list of any other length sends nothing.
        if (command.isNotEmpty() && command.size == 3) {
            val bytes = byteArrayOf(0x49, 0x52, 0x53, command[0], command[1], command[2], 0x0D, 0x0A)
            writeBytes(bytes)
        }
    }

    /**
     * While deviceFound is false the write is dropped; otherwise it waits up to readTimeout.
     */
    fun writeBytes(bytes: ByteArray) {
        if (deviceFound) {
            port.write(bytes, readTimeout)
        }
    }

    /**
     * Body of the reading thread. It loops until disconnect() clears reading and calls readData()
     * only while started is true. An exception from one read is logged and the loop goes on.
     */
    override fun run() {
        reading = true
        while(reading) {
            if (started) {
                try {
                    readData()
                } catch (e: Exception) {
                    Log.e(logTag, "error read data", e)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun hexToBytes(hex: String): ByteArray {
            val bytes = ByteArray(hex.length / 2)
            for (i in hex.indices step 2) {
                bytes[i shr 1] = ((HEX_DIGITS.indexOf(hex[i]) shl 4) or HEX_DIGITS.indexOf(hex[i + 1])).toByte()
            }
            return bytes
        }

        /**
         * Action of the permission PendingIntent, and one of the actions usbReceiver filters on.
         */
        private const val ACTION_USB_PERMISSION = "com.jalrilia.training.USB_PERMISSION"

        private const val HEX_DIGITS = "0123456789ABCDEF"

        /**
         * Three-byte command bodies. sendCommand() wraps a body in its frame, and the timer writes
         * displayCommand in a frame of the same shape.
         */
        private val startCommand: List<Byte> = listOf<Byte>(0x31, 0x41, 0x30)
        private val pollCommand: List<Byte> = listOf<Byte>(0x31, 0x41, 0x39)
        private val resetCommand: List<Byte> = listOf<Byte>(0x31, 0x45, 0x30)
        private val displayCommand: List<Byte> = listOf<Byte>(0x31, 0x34, 0x41)
        private val modeCommand: List<Byte> = listOf<Byte>(0x30, 0x35, 0x37)
        private val speedCommand: List<Byte> = listOf<Byte>(0x30, 0x38, 0x38)
        private val stopCommand: List<Byte> = listOf<Byte>(0x31, 0x34, 0x30)
        private val levelCommand: List<Byte> = listOf<Byte>(0x30, 0x38, 0x41)
        private val calibrateCommand: List<Byte> = listOf<Byte>(0x31, 0x45, 0x31)
    }
}
