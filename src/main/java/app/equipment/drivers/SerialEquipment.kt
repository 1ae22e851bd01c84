/*
 * Base for consoles sharing one process-wide SerialManager: the first instance creates and starts
 * it, each instance becomes its listener, and /dev/ttyS3 is opened at 38400 only while the manager
 * is not running. Manager callbacks drive the lifecycle, with onClose posting StartupRunnable and
 * onReset posting ResetRunnable on the Activity's UI thread. Slope changes become levels clamped
 * to the bounds from onProgress, and subclasses publish readings through reportData.
 */
package app.equipment.drivers

import android.app.Activity
import android.content.Context
import app.device.protocol.CurvePacketHandler
import app.device.protocol.StatusPacketHandler
import app.serial3.MessageListener
import app.serial3.SerialManager
import logging.AppLogger
import conversion.FloatConverter
import app.util.serial.SerialPortScanner
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import me.teltabex.serialportlib.SerialPortHelper
import me.teltabex.serialportlib.entity.Device
import java.util.Arrays

abstract class SerialEquipment(val context: Context) : Equipment2(), MessageListener {

    val connection: SerialManager

    init {
        // Locking on the class keeps two constructors from both creating a manager.
        synchronized(SerialManager::class.java) {
            if (SerialManager.instance == null) {
                SerialManager.instance = SerialManager()
                SerialManager.instance.start()
            }
        }
        connection = SerialManager.instance
        // Each constructor replaces the listener, so only the newest instance gets callbacks.
        connection.listener = this

        if (!connection.running) {
            // Ищем нужный последовательный порт среди доступных устройств
            val devices = SerialPortScanner.listDevices()
            var port: Device? = null
            for (device in devices) {
                if (device.c.absolutePath == "/dev/ttyS3") {
                    port = device
                    break
                }
            }
            if (port == null) {
                // A missing port is only logged; construction still completes without opening
                // anything.
                AppLogger.log("Can't find Serial Port: /dev/ttyS3")
            } else {
                val path = port.c.absolutePath
                val helper = connection.serialPort
                val isOpen = helper.i
                if (!isOpen) SerialPortHelper.j = path
                if (!isOpen) SerialPortHelper.k = 38400
                if (!isOpen) SerialPortHelper.l = 1
                helper.b()
            }
        } else {
            // With the manager already running, the port is left as it is and curve and status
            // packets are queued instead.
            if (connection.running) connection.enqueue(CurvePacketHandler())
            if (connection.running) connection.enqueue(StatusPacketHandler())
        }
    }

    final override fun disconnect() {
        connection.running = false
        connection.serialPort.a()
        // onReset is called on the current listener before it is detached, which posts
        // ResetRunnable when that listener is a SerialEquipment.
        connection.listener?.onReset()
        connection.listener = null
        connected = false
    }

    final override fun onStatus(code: Int, flag: Int) {
        String.format("Moter Status Response: Error Code = %d, KEY = %d", code, flag)
    }

    final override fun onOpen() {
        if (connection.running) connection.enqueue(StatusPacketHandler())
    }

    final override fun readyToStart() { }

    final override fun onClose() {
        (context as Activity).runOnUiThread(StartupRunnable(this))
    }

    final override fun setFeatureValue(feature: EquipmentFeature, value: Float) {
        super.setFeatureValue(feature, value)
        if (feature != EquipmentFeature.FEATURE_SLOPE) return

        val oldSlope = lastSlope
        val newSlope = slope
        if (oldSlope == newSlope) return

        val level = slopeToLevel(minLevel.toInt(), maxLevel.toInt(), newSlope)
        // Example: with minLevel 0 and maxLevel 10, a converted 12.4 becomes 10 and 3.9 becomes 3
        // after toInt.
        val clamped = Math.min(Math.max(FloatConverter.convert(level), minLevel), maxLevel)
        connection.setLevel(clamped.toInt())
    }

    /**
     * A console's reading as [onSensorData] hands it on: [speed] (km/h), [distance] (m), [slope],
     * [power] (W), [cadence], [calories] and [heartRate]; -1 keeps the last value.
     */
    fun reportData(speed: Short, distance: Float, slope: Float, power: Int, cadence: Int, calories: Float, heartRate: Short) {
        // A negative slope, such as the -1 the subclasses pass, keeps the stored slope.
        if (slope >= 0) this.slope = slope
        updateEquipmentData((-1).toShort(), distance, calories, heartRate.toInt(), cadence, power.toFloat(), speed)
    }

    final override fun onReset() {
        (context as Activity).runOnUiThread(ResetRunnable())
    }

    final override fun setLevel(level: Float) {
        // Truncates without clamping, so 4.7 sends 4 even when it lies outside minLevel..maxLevel.
        connection.setLevel(level.toInt())
    }

    final override fun startTraining() {}
    final override fun stop() {}

    /**
     * The first argument becomes maxLevel and the second minLevel; these bounds clamp slope
     * levels.
     */
    final override fun onProgress(max: Int, min: Int) {
        minLevel = min.toFloat()
        maxLevel = max.toFloat()
    }

    final override fun log(log: String) { }

    final override fun logPair(hwVersion: String, fwVersion: String) {}

    final override fun onRaw(errorCodes: ByteArray) {
        Arrays.toString(errorCodes)
    }

    companion object {
        const val DEFAULT_LEVEL = 0
    }
}
