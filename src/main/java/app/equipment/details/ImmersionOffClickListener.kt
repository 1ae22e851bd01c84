package app.equipment.details

import android.view.View
import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment
import com.jalrilia.trainingapps.helper.fragment.PlayFragment
import preferences.PreferencesHelper

/**
 * Click listener for the "exit immersive mode" button.
 * Saves the preference to false and exits immersive mode.
 */
class ImmersionOffClickListener(
    private val fragment: PlayFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The preference is written before leaving the mode. apply() updates the in-memory value
        // at once, so later reads of "play_settings_mode_immersion" see false.
        PreferencesHelper.getDefaultPreferences(v.context).edit()
            .putBoolean("play_settings_mode_immersion", false)
            .apply()
        // The map is refreshed only if the map fragment is a TrainingMapFragment.
        fragment.setImmersiveMode(false)

        (fragment.mapFragment as? TrainingMapFragment)?.scheduleRefresh()
    }
}
