/*
 * Runs one polling step against the QZ library held by owner; every flag, device and reading it
 * touches lives on owner, so successive runs share that state. The qzInitialized flag limits
 * initQZ to runs that see it false, keepConnectionAlive runs on every step, and the rest happens
 * only while owner has a targetDevice.
 */
package app.bluetooth3

import org.cagnulein.qzlib_testapp.QZ
import org.qtproject.qt5.android.bluetooth.QtBluetoothBroadcastReceiver

/**
 * Initializes the QZ library once, keeps its connection alive, connects the target device
 * when it shows up among the discovered ones and, in device state 2, passes the current
 * readings to [owner].
 */
class DevicePollTask(private val owner: AndroidInAppPurchase) : Runnable {

    override fun run() {
        val qz = owner.qz
        if (!owner.qzInitialized) {
            qz.initQZ()
            owner.qzInitialized = true
        }
        qz.keepConnectionAlive()

        if (owner.targetDevice != null) {
            when (qz.deviceState) {
                0 -> {
                    val found = qz.numDeviceDiscovered
                    if (found > 0) {
                        // Discovered devices are read by Short index, and each one equal to
                        // targetDevice gets connectDevice, so a target listed twice is connected
                        // twice.
                        for (i in 0 until found) {
                            val idx = i.toShort()
                            owner.context.applicationContext
                            if (qz.getDeviceDiscovered(idx) == owner.targetDevice) {
                                QtBluetoothBroadcastReceiver.a
                                qz.connectDevice(qz.getDeviceDiscovered(idx))
                            }
                        }
                    }
                }
                2 -> {
                    // Every run that sees state 2 resets the session first, then writes the
                    // resistance range and the readings.
                    owner.resetSession()
                    owner.minResistance = qz.minResistance.toFloat()
                    owner.maxResistance = qz.maxResistance.toFloat()
                    owner.updateReadings(
                        (-1).toShort(), -1f, -1f,
                        qz.heart.toInt(),
                        qz.cadence.toInt(),
                        qz.speed.toFloat(),
                        qz.watt.toInt().toShort()
                    )
                }
                else -> {}
            }
        }
    }
}
