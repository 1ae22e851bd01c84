package app.play.callbacks

import androidx.fragment.app.DialogFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity

/** The dialog shown over a training (end of training, rating, favourites). */
open class TrainingDialogFragment : DialogFragment() {

    /** Ends the running training of the activity, as [TrainingPlayManager.finishTraining] does. */
    fun endTraining(equipmentDisconnected: Boolean, isUserStopped: Boolean) {
        (requireActivity() as TrainingActivity).playManager.finishTraining(equipmentDisconnected, isUserStopped)
    }
}
