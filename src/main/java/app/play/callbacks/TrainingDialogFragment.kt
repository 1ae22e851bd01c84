package app.play.callbacks

import com.jalrilia.trainingapps.helper.activity.play.PlayFragment2
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.activity.play.TrainingPlayManager

/**
 * A play fragment of the training with its like, favourite, comment and help controls (the comment
 * sender hands it on as the play fragment of its prompter; the workout screen's listener casts a
 * play fragment to it).
 */
open class TrainingDialogFragment : PlayFragment2() {

    /** The id that the workout like request sends; unset until given. */
    var rank: Int? = null

    /** The play manager of the training (its video is the one liked and commented). */
    val controller: TrainingPlayManager?
        get() = (activity as? TrainingActivity)?.playManager

    /** Ends the running training of the activity, as [TrainingPlayManager.finishTraining] does. */
    fun endTraining(equipmentDisconnected: Boolean, isUserStopped: Boolean) {
        (requireActivity() as TrainingActivity).playManager.finishTraining(equipmentDisconnected, isUserStopped)
    }

    /** Ends the training as a user's stop (the equipment still connected). */
    fun finishTraining() = endTraining(false, true)
}
