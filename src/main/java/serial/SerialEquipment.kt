package serial

import android.content.Context
import app.util.serial.SerialPortScanner
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice

/**
 * Finds the console's built-in serial port, the one the serial drivers open
 * (app.equipment.drivers.SerialEquipment), and reports it as cable equipment of this discoverer's
 * type.
 */
class SerialEquipment(
    context: Context,
    listener: BluetoothDiscoverer.EquipmentDiscoveryListener
) : BluetoothDiscoverer(context, listener) {

    /** Starts the discovery: the port is looked up once; a console without it reports nothing. */
    override fun cancelScan() {
        SerialPortScanner.listDevices().filter { it.c.absolutePath == PORT }.forEach {
            listener.onDeviceFound(
                FoundDevice(PORT, it.a, Equipment2.ConnectionTransport.CABLE, equipmentId, PORT, 1, false, "", "", 2)
            )
        }
    }

    override fun performScan() {}

    companion object {
        const val PORT = "/dev/ttyS3"
    }
}
