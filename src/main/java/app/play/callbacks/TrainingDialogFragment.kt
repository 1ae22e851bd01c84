package app.play.callbacks

import androidx.fragment.app.DialogFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity

/** The dialog shown over a training (end of training, rating, favourites). */
open class TrainingDialogFragment : DialogFragment() {

    /** The played workout's or route's id, which the like request sends; none until the dialog gets one. */
    var rank: Int? = null

    /** The training activity under the dialog. */
    val controller: TrainingActivity?
        get() = activity as? TrainingActivity

    /** Ends the running training of the activity, as [TrainingPlayManager.finishTraining] does. */
    fun endTraining(equipmentDisconnected: Boolean, isUserStopped: Boolean) {
        (requireActivity() as TrainingActivity).playManager.finishTraining(equipmentDisconnected, isUserStopped)
    }

    /** Ends the training as a user's stop (the equipment still connected). */
    fun finishTraining() = endTraining(false, true)
}
