/*
 * Handles a close click whose meaning depends on actionType: 0 closes the training dialog and
 * restores the training screen, and any other value hides the map panel of a remote-controller
 * fragment.
 */
package app.play.callbacks

import android.view.View
import androidx.fragment.app.Fragment
import app.equipment.details.RemoteControllerFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity

class FragmentClickListener(private val fragment: Fragment, private val actionType: Int)
    : View.OnClickListener {
        override fun onClick(v: View?) {
            // The cast in each branch throws ClassCastException if actionType does not match the
            // fragment's real type.
            when(actionType){
                0 -> {
                    val dialogFragment = fragment as TrainingDialogFragment
                    val trainingActivity: TrainingActivity = dialogFragment.activity as TrainingActivity
                    trainingActivity.trainingFragment.stopPlaying()
                    val controller = dialogFragment.controller
                    if (controller != null) {
                        // Playback is stopped first, then the screen is reset from the
                        // controller's started state and the pause flag is cleared; with no
                        // controller, only the dialog is removed.
                        trainingActivity.trainingFragment.updateScreenState(controller.isStarted, true)
                        controller.isPaused = false
                    }
                    trainingActivity.supportFragmentManager.beginTransaction().remove(dialogFragment).commit()
                }
                else -> {
                    val fr = fragment as RemoteControllerFragment
                    fr.hideMapPanel()
                }
            }
        }
    }
