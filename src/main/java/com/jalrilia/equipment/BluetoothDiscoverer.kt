/*
 * Finds classic Bluetooth devices over a lifecycle and passes each one, once per address, to an
 * EquipmentDiscoveryListener. onCreate takes the adapter from the system BluetoothManager, and the
 * receiver depends on that when it restarts discovery. The receiver turns ACTION_FOUND broadcasts
 * into FoundDevice objects, and it starts a new round whenever discovery finishes, so scanning
 * repeats instead of stopping. Subclasses supply performScan and cancelScan, and refresh simply
 * delegates to performScan.
 */
package com.jalrilia.equipment

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.jalrilia.equipment.Equipment2.ConnectionTransport
import app.permissions.Equipment2

abstract class BluetoothDiscoverer(
    val context: Context,
    val listener: EquipmentDiscoveryListener
) : DefaultLifecycleObserver {
    /**
     * Set only in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var bluetoothAdapter: BluetoothAdapter
    /**
     * Holds addresses already reported so a device seen in several rounds reaches the listener
     * once. It is never cleared here.
     */
    val foundAddresses = ArrayList<String>()
    open var equipmentId = 0
    var levels = intArrayOf()

    interface EquipmentDiscoveryListener {
        fun onEquipmentListUpdated(equipments: List<Equipment2>)
        fun onEquipmentInfo(type: String?, data: String?)
        fun onProtocolDetected(transport: ConnectionTransport?)
        fun onDeviceFound(device: FoundDevice?)
        fun onDiscoveryStopped()
        fun onScanStarted()
        fun onConnectionLost()
    }

    val discoveryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (BluetoothDevice.ACTION_FOUND == action) {
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                // Skips LE-only devices, while classic and dual-mode devices go on. The !! throws
                // if the broadcast has no device extra.
                if (device!!.type == BluetoothDevice.DEVICE_TYPE_LE) {
                    return
                }
                val deviceHardwareAddress = device.address // MAC address
                // Devices with a null or empty name are not recorded, so a later broadcast for the
                // same address that carries a name can still be reported.
                if (!foundAddresses.contains(deviceHardwareAddress) && device != null && device.name != null && device.name.length > 0) {
                    foundAddresses.add(deviceHardwareAddress!!)
                    // The address is passed twice, and the equipmentId current at that moment is
                    // passed too.
                    listener!!.onDeviceFound(
                        FoundDevice(
                            deviceHardwareAddress,
                            device.name,
                            ConnectionTransport.BT,
                            equipmentId,
                            deviceHardwareAddress,
                            1,
                            false,
                            "",
                            "",
                            2
                        )
                    )
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED == action) {
                // keep scanning once a discovery round ends
                bluetoothAdapter!!.startDiscovery()
            }
        }
    }

    fun notifyDiscoveryStopped() {
        listener!!.onDiscoveryStopped()
    }

    open val availableEquipment: List<Equipment2>
        get() = Equipment2.availableEquipment()

    fun publishEquipment() {
        listener!!.onEquipmentListUpdated(availableEquipment)
    }

    override fun onCreate(owner: LifecycleOwner) {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = manager.adapter
    }

    open fun start() {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}

    open fun refresh() {
        performScan()
    }

    abstract fun performScan()

    abstract fun cancelScan()
}
