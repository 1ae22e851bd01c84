package app.play.callbacks

import com.jalrilia.trainingapps.helper.activity.play.TrainingSplashscreenActivity
import androidx.activity.result.ActivityResultCallback

class SplashResultCallback(private val activity: TrainingSplashscreenActivity)
    : ActivityResultCallback<Boolean> {
        override fun onActivityResult(result: Boolean) {
            // The permission's grant is ignored and training always starts.
            activity.startTraining()
        }
    }
