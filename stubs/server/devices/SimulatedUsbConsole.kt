/*
 * Stand-in for a fitness console on the phone's USB port (test side), which no machine here has. Robolectric's USB
 * manager lists it with the vendor and product ids given, as one vendor-class interface with a bulk endpoint each way:
 * a serial link that the app's probe table opens with the CDC ACM driver (the default prober, which looks for a CDC
 * interface, passes it by). Its shadows stand in for the system's side: the permission dialog, which the user answers
 * (OK unless [refuse]) and whose answer the system puts, with the device, into the PendingIntent the app gave; and the
 * device connection's bulk transfers, which reach the console. It keeps the frames the app writes and acknowledges each
 * command frame ("I" "R" "S", three command bytes, CR LF) with the same frame, "W" in the place of "R". The frames of its
 * readings are not given by the code (their register names are blank there), so it sends none.
 * A test registers the shadows: @Config(shadows = [SimulatedUsbConsole.Manager::class, SimulatedUsbConsole.Connection::class]).
 */
package stubs.devices

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Handler
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowUsbDeviceConnection
import org.robolectric.shadows.ShadowUsbManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class SimulatedUsbConsole(vendorId: Int, productId: Int) {
    val device: UsbDevice = UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0, "Console", "Console", "1.0",
        arrayOf(UsbConfiguration(1, "console", 0, 50).apply {
            setInterfaces(arrayOf(UsbInterface(0, 0, "serial", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0).apply {
                setEndpoints(arrayOf(UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0), UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)))
            }))
        }), "1", false, false, false, false, false).build(object : IUsbSerialReader.Default() { override fun getSerial(packageName: String?) = "1" })

    /** Whether the app asked the user for the permission; what the user answers. */
    @Volatile var permissionAsked = false
    @Volatile var refuse = false
    /** The frames the app wrote, as text. */
    val received = CopyOnWriteArrayList<String>()
    private val toApp = LinkedBlockingQueue<ByteArray>()
    /** The frames the console sent that the app has not read yet. */
    val unread: Int get() = toApp.size

    /** The console is plugged in: the USB manager lists it. */
    fun attach(context: Context) {
        shadowOf(context.getSystemService(Context.USB_SERVICE) as UsbManager).addOrUpdateUsbDevice(device, false)
        attached = this
    }

    /** The app writes (OUT) or reads (IN, waiting up to [timeout] ms) on the console's endpoints. */
    fun transfer(endpoint: UsbEndpoint, buffer: ByteArray, offset: Int, length: Int, timeout: Int): Int {
        if (endpoint.direction == UsbConstants.USB_DIR_OUT) {
            val frame = buffer.copyOfRange(offset, offset + length)
            received += String(frame, Charsets.US_ASCII)
            if (frame.size == 8 && String(frame, 0, 3, Charsets.US_ASCII) == "IRS") toApp.put(frame.copyOf().also { it[1] = 'W'.code.toByte() })
            return length
        }
        val frame = toApp.poll(timeout.toLong(), TimeUnit.MILLISECONDS) ?: return 0
        frame.copyInto(buffer, offset, 0, minOf(frame.size, length))
        return minOf(frame.size, length)
    }

    companion object {
        @Volatile var attached: SimulatedUsbConsole? = null
    }

    @Implements(UsbManager::class)
    class Manager : ShadowUsbManager() {
        /** The dialog's answer comes once the user taps it: the permission then, and the app's PendingIntent. */
        @Implementation
        protected fun requestPermission(device: UsbDevice, pi: PendingIntent) {
            val console = attached ?: return
            console.permissionAsked = true
            val granted = !console.refuse
            Handler(Looper.getMainLooper()).post {
                if (granted) grantPermission(device, RuntimeEnvironment.getApplication().packageName)
                pi.send(RuntimeEnvironment.getApplication(), 0, Intent().putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted))
            }
        }
    }

    @Implements(UsbDeviceConnection::class)
    class Connection : ShadowUsbDeviceConnection() {
        @Implementation
        override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, offset: Int, length: Int, timeout: Int): Int =
            attached!!.transfer(endpoint, buffer, offset, length, timeout)

        @Implementation
        override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int): Int =
            attached!!.transfer(endpoint, buffer, 0, length, timeout)
    }
}
