/*
 * Runs once per second on the controller's scheduler: it replaces the connection's write queue
 * with seven request frames and starts sending them, then reports the controller's latest parsed
 * values through sendData. Replies arrive later through onValueChanged, so each tick may report
 * values from earlier replies. It also starts a session on the first reading with power and, for
 * types other than treadmill and elliptical, sets idleWatts when power is 0.
 */
package equipment.control

import android.util.Log
import com.jalrilia.equipment.EquipmentType2
import kotlin.math.max

class StatusPoller(val device: EquipmentController): Runnable {
    override fun run() {
        val worker = device.worker

        val queue = ArrayList<ByteArray>()
        queue.add(EquipmentController.buildFrame(Frame.Opcode.GET_VARIABLE_RPM)!!)
        queue.add(EquipmentController.buildFrame(Frame.Opcode.GET_VARIABLE_RESISTANCE)!!)
        queue.add(EquipmentController.buildFrame(Frame.Opcode.GET_VARIABLE_DISTANCE)!!)
        queue.add(EquipmentController.buildFrame(Frame.Opcode.GET_VARIABLE_PULSE)!!)
        queue.add(EquipmentController.buildFrame(Frame.Opcode.GET_VARIABLE_SPEED)!!)
        queue.add(EquipmentController.buildFrame(Frame.Opcode.GET_VARIABLE_SLOPE)!!)
        queue.add(EquipmentController.buildFrame(Frame.Opcode.GET_VARIABLE_EQUIPMENT_STATUS)!!)

        // Writes still pending from the previous tick are dropped in favour of this batch.
        worker.writeQueue.clear()
        worker.writeQueue = queue
        worker.processNextOperation()

        val cadence = device.cadence
        val pulse = device.pulse
        val speed = device.speed
        val distance = device.distance
        val watts = device.power
        val slope = device.slope

        val seconds = System.nanoTime()/1000000000

        // paused acts here as a session-started flag; onConnected clears it.
        if (watts > 0 && !device.paused) {
            device.startSession()
            device.paused = true
        }

        device.idleWatts = false
        val vv = EquipmentType2.TYPE_TREADMILL
        if (watts > 0) {
            device.lastWattsTime = seconds
        } else {
            Log.e("KEVENDEX", "NO WATTS ${seconds}" + " " + device.lastWattsTime)
            if (seconds >= device.lastWattsTime && (device.type != vv && device.type != EquipmentType2.TYPE_ELLIPTICAL)) device.idleWatts = true
        }

        if (device.type == vv) {
            Log.e("KEVENDEX", "SEND data treadmill")
            // Treadmill power estimate from speed: with neutral factors, speed 36 gives
            // 1000*36/3600 = 10, times 0.25 = 2.5, sent as 2; negative results become 0.
            val sslope = ((1000f*speed/60/60)*device.speedFactor*device.inertiaFactor*(device.dragFactor)*0.25)
            val ssp = distance.toFloat()
            device.lastSpeedSent = ssp

            device.sendData((-1).toShort(), ssp, slope, pulse, -1, speed, max(sslope.toInt(),0).toShort())
        } else
            device.sendData((-1).toShort(), distance.toFloat(), -1f, pulse, cadence, speed, watts.toShort())
    }
}
