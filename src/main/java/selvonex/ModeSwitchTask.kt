/*
 * Runs 500 ms after a resistance-mode change, sending a packet and then the init command.
 */
package selvonex

class ModeSwitchTask(
    private val device: FitnessDevice,
) : Runnable {

    override fun run() {
        device.worker.setWriteCharacteristic(FitnessDevice.WRITE_UUID)
        device.worker.sendPacket(byteArrayOf())
        device.sendInitCommand()
    }

}
