/*
 * Handles a next click: with actionType 0 it ends the current training, starts the first queued
 * video, opens the splash screen marked as a next video and asks the training fragment to exit;
 * any other value hides the rank panel of a remote-controller fragment.
 */
package app.play.callbacks

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.equipment.details.RemoteControllerFragment
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.activity.play.TrainingSplashscreenActivity

class FragmentNextClickListener(private val fragment: Fragment, private val actionType: Int)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionType){
            0 -> {
                val dialogFragment = fragment as TrainingDialogFragment
                // The current training is finished before the next video starts, and the exit
                // request comes last, after the splash activity has been launched.
                dialogFragment.finishTraining()

                // videoQueue must not be empty here; index 0 on an empty list throws on click.
                AgoraEngineWrapper.startVideo(
                    AgoraEngineWrapper.videoQueue[0].id,
                    AgoraEngineWrapper.playMode, AgoraEngineWrapper.startOffset, true
                )

                val newTrainingIntent = Intent(dialogFragment.requireContext(),
                    TrainingSplashscreenActivity::class.java)
                newTrainingIntent.putExtra("nextVideo", true)
                dialogFragment.startActivity(newTrainingIntent)

                (dialogFragment.requireActivity() as TrainingActivity).trainingFragment.requestExit()
            }
            else -> {
                val fr = fragment as RemoteControllerFragment
                fr.hideRankPanel()
            }
        }
    }
}
