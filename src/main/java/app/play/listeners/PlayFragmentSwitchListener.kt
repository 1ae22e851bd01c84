/*
 * Passes the checked state, with true as the second argument, to updateScreenState on the training
 * fragment. This happens only when the owner's activity is a TrainingActivity, and the type check
 * is what lets the later cast succeed.
 */
package app.play.listeners

import android.widget.CompoundButton
import androidx.fragment.app.FragmentActivity
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity

class PlayFragmentSwitchListener(private val owner: PlaySettingsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val activity: FragmentActivity? = owner.activity
        if ((if(activity is TrainingActivity) activity else null) != null) {
            (activity as TrainingActivity).trainingFragment.updateScreenState(
                isChecked,
                true
            )
        }
    }
}
