/*
 * Decides whether a found device offers a GATT service expected for its type, while a blocking
 * progress dialog is shown. Construction picks the expected service UUIDs. With none, it reports
 * the device compatible at once; otherwise it shows the dialog, arms a ten-second timeout and
 * starts the connection. Connecting cancels the timeout. Service discovery then either dismisses
 * the dialog and reports compatible, or turns the dialog into an error with a retry button whose
 * click stops the connection and reports incompatible.
 */
package app.equipment.check

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.R
import app.bluetooth4.BikeDeviceBase
import app.equipment.ble2.BleTrainer
import app.equipment.standard.StandardEquipment
import app.device.TrainerDevice
import app.equipment5.BaseEquipment
import ble.BluetoothConnection
import com.jalrilia.compose.screens.onboarding.connexionSteps.ServiceDiscoveryCallback
import com.jalrilia.equipment.FoundDevice
import equipment.control.EquipmentController
import java.util.UUID

/**
 * This class checks if a FoundDevice is compatible with the app.
 */
internal class DeviceChecker(
    val device: FoundDevice,
    val context: Context,
    address: String,
    callback: ServiceDiscoveryCallback
) : BluetoothConnection(context, address) {

    private val timeoutTask = DeviceCheckTimeout(this)
    /**
     * Handler() binds to the constructing thread's looper, so the timeout runs on that thread.
     */
    private val handler = Handler()
    var dialog: AlertDialog? = null
    val callback: CheckCallback = callback
    /**
     * Service UUIDs that prove compatibility; an empty list means no check is needed.
     */
    private var expectedServices = ArrayList<UUID>()

    init {
        // The device's signalStrength value selects the expected services; any value not listed
        // leaves the list empty.
        when (device.signalStrength) {
            38, 55, 57, 90, 93 ->
                expectedServices = arrayListOf(BikeDeviceBase.iconServiceUuid, BikeDeviceBase.fff0ServiceUuid)
            40, 56, 104 ->
                expectedServices = arrayListOf(EquipmentController.serviceUuid)
            73, 97, 103 ->
                expectedServices = arrayListOf(TrainerDevice.SERVICE_UUID)
            79, 69, 70, 71 ->
                expectedServices = arrayListOf(BaseEquipment.altServiceUuid)
            95, 88, 89 ->
                expectedServices = arrayListOf(StandardEquipment.serviceUuid)
            68 ->
                expectedServices = arrayListOf(BleTrainer.SERVICE_UUID)
            else -> expectedServices = ArrayList()
        }

        if (expectedServices.isNotEmpty()) {
            expectedServices.toString()
            val root = LayoutInflater.from(context).inflate(R.layout.dialog_loader, null)
            val dialogBuilder = AlertDialog.Builder(context).apply {
                setCancelable(false)
            }
            dialog = dialogBuilder.setView(root).create()

            root.findViewById<TextView>(R.id.title).text = context.getString(R.string.equipment_check_message)
            root.findViewById<ProgressBar>(R.id.loader).isIndeterminate = true

            // Allows ten seconds to connect; onDeviceConnected removes this task, otherwise
            // DeviceCheckTimeout shows the timeout error.
            handler.postDelayed(timeoutTask, 10000)
            dialog!!.show()
            startHeartbeat()
        } else {
            callback.onCompatible(device)
        }
    }

    override fun onDeviceConnected(bluetoothDevice: BluetoothDevice) {
        super.onDeviceConnected(bluetoothDevice)
        // Once connected, the timeout no longer applies, and later failures are reported from
        // onServicesDiscovered.
        handler.removeCallbacks(timeoutTask)
    }

    override fun onServicesDiscovered(bluetoothGattServices: List<BluetoothGattService>?) {
        resetState()
        var found = false
        if (bluetoothGattServices != null) {
            for (svc in bluetoothGattServices) {
                svc.uuid.toString()
                expectedServices.toString()
                // One matching UUID among the discovered services is enough, and a null list
                // counts as no match.
                if (expectedServices.contains(svc.uuid)) {
                    found = true
                }
            }
        }

        // Stops the connection before dismissing the dialog and reporting compatible.
        if (found) {
            stop()
            (context as Activity).runOnUiThread(DismissDialogTask(this))
            callback.onCompatible(device)
        } else {
            Log.e(LOG_TAG, "onServicesDiscovered: protocole not found in services!")
            (context as Activity).runOnUiThread(ShowErrorTask(this, R.string.equipment_check_error_message))
        }
    }

    interface CheckCallback {
        fun onCompatible(device: FoundDevice)
        fun onIncompatible(device: FoundDevice)
    }

    companion object {
        const val LOG_TAG = "ContosoDeviceChecker"
    }
}
