// Stand-in for the embedded treadmill console SDK's bound service (service.TcpClientService; no
// registry serves that SDK), with only the members equipment/valdavio/ValdavioEquipment calls. The
// SDK's link to the console board is not known in this build, so no console answers: the service
// holds the callbacks and the last data (none), sends each command's message (valdavio.sdk's
// command data) to nothing, and reports the console's data only when deliver is given some.
package service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import callback.DataCallback
import callback.DisconnectCallback
import valdavio.sdk.common.SWDeviceData
import valdavio.sdk.data.command.SWCommandData
import valdavio.sdk.data.command.SWInclineCommandData
import valdavio.sdk.data.command.SWStartCommandData
import valdavio.sdk.data.command.SWStopCommandData

class TcpClientService : Service() {
    inner class Binder : android.os.Binder() {
        fun getService(): TcpClientService = this@TcpClientService
    }

    private val binder = Binder()
    private val dataCallbacks = mutableListOf<DataCallback>()
    private val disconnectCallbacks = mutableListOf<DisconnectCallback>()
    var deviceData: SWDeviceData? = null
    /** The last command's message, as the SDK would write it to the console. */
    var lastMessage: String? = null

    override fun onBind(intent: Intent?): IBinder = binder

    fun addDataCallback(callback: DataCallback) { dataCallbacks.add(callback) }
    fun removeDataCallback(callback: DataCallback) { dataCallbacks.remove(callback) }
    fun addDisconnectCallback(callback: DisconnectCallback) { disconnectCallbacks.add(callback) }
    fun removeDisconnectCallback(callback: DisconnectCallback) { disconnectCallbacks.remove(callback) }

    fun startWorkout() { lastMessage = SWStartCommandData().getMessage() }
    fun stopWorkout() { lastMessage = SWStopCommandData().getMessage() }
    fun setIncline(incline: Int) { lastMessage = SWInclineCommandData(incline).getMessage() }

    /** The console's data, as the SDK reads it from the board. */
    fun deliver(data: SWDeviceData) {
        deviceData = data
        dataCallbacks.forEach { it.onDataUpdate(data) }
    }
}
