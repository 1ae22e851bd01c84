package app.play.callbacks

import androidx.fragment.app.DialogFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.activity.play.TrainingPlayManager

/** The dialog shown over a training (end of training, rating, favourites). */
open class TrainingDialogFragment : DialogFragment() {

    /** The id that the workout like request sends; unset until given. */
    var rank: Int? = null

    /** The play manager of the training under the dialog (its video is the one liked and commented). */
    val controller: TrainingPlayManager?
        get() = (activity as? TrainingActivity)?.playManager

    /** Ends the running training of the activity, as [TrainingPlayManager.finishTraining] does. */
    fun endTraining(equipmentDisconnected: Boolean, isUserStopped: Boolean) {
        (requireActivity() as TrainingActivity).playManager.finishTraining(equipmentDisconnected, isUserStopped)
    }

    /** Ends the training as a user's stop (the equipment still connected). */
    fun finishTraining() = endTraining(false, true)
}
