/*
 * Holds a TrainingActivity and, when run, changes no state and calls nothing on it.
 */
package app.equipment.details

import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity

class CastActivityRunnable(private val activity: TrainingActivity) : Runnable {
    override fun run() {
        // Intentionally does nothing.
    }
}
