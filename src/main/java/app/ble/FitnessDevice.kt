/*
 * Base BLE fitness connection holding the latest cadence and power, a one-thread scheduler for a
 * repeating task, and a stillCount that the task raises and a subclass resets to judge whether the
 * machine has stopped. release() tears down the connection first, then cancels the task and shuts
 * the scheduler down.
 */
package app.ble

import android.content.Context
import ble.BluetoothConnection
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

open class FitnessDevice(context: Context?, address: String?): BluetoothConnection(context, address) {
    var cadence = 0
    var power: Short = 0
    var scheduledTask: ScheduledFuture<*>? = null
    val scheduler6: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    var stillCount = 0

    /**
     * The task is cancelled, interrupting it if running, and scheduler6 is shut down.
     */
    override fun release() {
        super.release()
        if (scheduledTask != null) {
            scheduledTask?.cancel(true)
            scheduledTask = null
        }
        scheduler6.shutdown()
    }

    companion object {
        /**
         * Subscribed first by RowingDevice once services are discovered.
         */
        val SERVICE_UUID: UUID = UUID.fromString("CE060000-43E5-11E4-916C-0800200C9A66")
    }
}
