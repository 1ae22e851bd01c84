/*
 * Polls the owner's QZ instance once per run: keeps the connection alive, then reports each
 * discovered MAC not yet in owner.foundAddresses to the owner's listener as a BTLE FoundDevice.
 * The owner's qz must be initialised before the first run.
 */
package app.equipment.discovery2

import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice

/**
 * Runnable that keeps the QZ connection alive and reports each newly
 * discovered device to the owner's listener.
 */
class DiscoveryPollTask
    (private val owner: QzEquipmentDiscovery) : Runnable {
    override fun run() {
        val qz = owner.qz

        qz.keepConnectionAlive()

        val numDevices = qz.numDeviceDiscovered
        for (i in 0 until numDevices) {
            val deviceMac = qz.getDeviceDiscovered(i.toShort())

            // The set outlives each run, so a device is reported once until the owner clears it.
            if (!owner.foundAddresses.contains(deviceMac)) {
                owner.foundAddresses.add(deviceMac)

                val foundDevice = FoundDevice(
                    deviceMac,
                    deviceMac,
                    Equipment2.ConnectionTransport.BTLE,
                    owner.equipmentId,
                    deviceMac,
                    1,
                    false,
                    "",
                    "",
                    2
                )

                owner.listener.onDeviceFound(foundDevice)
            }
        }
    }
}
