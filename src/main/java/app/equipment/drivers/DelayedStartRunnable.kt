/*
 * Posted by StartupRunnable with a one-second delay, it queues a TimerAckPacketHandler with
 * counter 1 and then a ResetPacketHandler, but only while the connection is running.
 */
package app.equipment.drivers

import app.device.protocol.ResetPacketHandler
import app.device.protocol.TimerAckPacketHandler

class DelayedStartRunnable(val owner: SerialEquipment) : Runnable {
    override fun run() {
        val conn = owner.connection
        if (conn.running) {
            conn.enqueue(TimerAckPacketHandler().apply { counter = 1 })
            conn.enqueue(ResetPacketHandler())
        }
    }
}
