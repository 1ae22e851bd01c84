package playscreen

import android.widget.Toast
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity

/** Tells the user that the race's audio stays off because every voice is muted. */
class AudioMutedRunnable(val holder: PlayActivityHolder, val activity: TrainingActivity) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        Toast.makeText(activity, R.string.play_audio_muted, Toast.LENGTH_LONG).show()
    }
}
