/*
 * Sets immersive mode to the checked state, but only when the owner has an activity and its
 * training fragment is a PlayFragment. The cast to TrainingActivity is unchecked, so any other
 * activity type throws ClassCastException.
 */
package app.play.listeners

import android.widget.CompoundButton
import androidx.fragment.app.FragmentActivity
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.activity.play.PlayFragment2
import com.jalrilia.trainingapps.helper.fragment.PlayFragment

class PlayFragmentCheckedListener(private val owner: PlaySettingsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        val activity: FragmentActivity? = owner.activity
        if(activity != null) {
            val playFragment: PlayFragment2 = (activity as TrainingActivity).trainingFragment
            if (playFragment is PlayFragment) {
                playFragment.setImmersiveMode(isChecked)
            }
        }
    }
}
