package app.workout.play

import java.util.TimerTask

/** Speaks the current target speed, beside [SpeedTimerTask] which sends it to the equipment. */
class SpeedSpeechTask(private val owner: CyroRioFragment) : TimerTask() {
    override fun run() {
        owner.resistanceController?.setResistanceLevel(owner.targetResistance.toInt())
    }
}
