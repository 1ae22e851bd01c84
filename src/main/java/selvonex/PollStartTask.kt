/*
 * Runs on the main thread after a parsed 0x81 notification. It sends the init command for rowers
 * and the mode command for other equipment, then replaces any running loop with a SpeedTickTask
 * scheduled every second.
 */
package selvonex

import com.jalrilia.equipment.Equipment2.EquipmentType2
import java.util.concurrent.TimeUnit

class PollStartTask (
    val device: FitnessDevice,
): Runnable {
    override fun run() {
        device.worker.setWriteCharacteristic(FitnessDevice.WRITE_UUID)
        device.worker.sendPacket(byteArrayOf())

        if (device.equipmentType == EquipmentType2.TYPE_ROWING_MACHINE) {
            device.sendInitCommand()
        } else {
            device.sendModeCommand(device.resistanceMode)
        }

        if (device.pollFuture != null) {
            device.pollFuture?.cancel(true)
            device.pollFuture = null
        }
        device.pollFuture = device.scheduler9.scheduleAtFixedRate(SpeedTickTask(device), 0, 1, TimeUnit.SECONDS)
    }
}
