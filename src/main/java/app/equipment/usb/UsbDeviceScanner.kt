package app.equipment.usb

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.jalrilia.R
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice

class UsbDeviceScanner(
    context: Context,
    listener: BluetoothDiscoverer.EquipmentDiscoveryListener
) : BluetoothDiscoverer(context, listener) {
    /**
     * Start the discover to find devices (the discovery starts each discoverer's scan through cancelScan)
     */
    override fun cancelScan() {
        // The list is read once per scan, so devices attached later need another scan.
        val context: Context = this.context

        // Get usb device list
        val usbManager = context.applicationContext.getSystemService(Context.USB_SERVICE) as UsbManager
        val usbDevices = usbManager.deviceList
        val devices: MutableCollection<UsbDevice?> = usbDevices.values
        for (device in devices) {
            // Only a device matching both configured vendor and product ids is reported; every
            // other attached USB device is ignored.
            if (device!!.vendorId == context.resources.getInteger(R.integer.usb_vendor_id) && device.productId == context.resources.getInteger(R.integer.usb_product_id)
            ) {
                // The device name serves as both identifier and display name, reported as a cable
                // transport.
                listener.onDeviceFound(
                    FoundDevice(
                        device.deviceName, device.deviceName, Equipment2.ConnectionTransport.CABLE, 140,
                        device.deviceName, 1, false, "", "", 2
                    )
                )
            }
        }
    }

    /**
     * Stop the scan (the discovery stops each discoverer through refresh, which runs performScan)
     */
    override fun performScan() {}
}
