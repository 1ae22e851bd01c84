/*
 * Marks the owner connected, schedules DelayedStartRunnable after 1000 ms and queues a curve
 * packet if the connection is running.
 */
package app.equipment.drivers

import android.os.Handler
import app.device.protocol.CurvePacketHandler

class StartupRunnable(val owner: SerialEquipment) : Runnable {
    override fun run() {
        owner.connected = true
        Handler().postDelayed(DelayedStartRunnable(owner), 1000L)

        val conn = owner.connection
        if (conn.running) conn.enqueue(CurvePacketHandler())
    }
}
