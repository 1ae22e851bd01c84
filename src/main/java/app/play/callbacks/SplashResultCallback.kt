package app.play.callbacks

import com.jalrilia.trainingapps.helper.activity.play.TrainingSplashscreenActivity
import util.random.ResultCallback

class SplashResultCallback(private val activity: TrainingSplashscreenActivity)
    : ResultCallback {
        override fun onResult(result: Any) {
            // The result must be a Boolean, yet its value is ignored and training always starts.
            result as Boolean
            activity.startTraining()
        }
    }
