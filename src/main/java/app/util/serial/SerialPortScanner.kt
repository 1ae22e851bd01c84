package app.util.serial

import me.teltabex.serialportlib.entity.Device
import java.io.File

/**
 * The serial ports of the machine: the character devices under /dev named tty* (the consoles'
 * ttyS3, ttyAS2, ...), each as a Device with its name (a) and file (c).
 */
object SerialPortScanner {
    @JvmStatic
    fun listDevices(): List<Device> =
        File("/dev").listFiles { file -> file.name.startsWith("tty") }.orEmpty()
            .sortedBy { it.name }
            .map { file -> Device().apply { a = file.name; b = ""; c = file } }
}
