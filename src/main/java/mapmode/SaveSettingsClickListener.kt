/*
 * Saves the settings dialog's switches and applies them to the training fragment in one click. It
 * writes four boolean preferences, sets the view model's finished flag, reapplies dark mode,
 * auto-scroll and sound volume, stops playback, updates the activity's screen state and closes the
 * dialog.
 */
package mapmode

import android.content.Context
import android.view.View
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import app.ui.binding.SettingsDialogBinding

class SaveSettingsClickListener(
    private val fragment: MapModeTrainingFragment3,
    private val binding: SettingsDialogBinding,
    private val context: Context
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Each preference uses its own editor; apply updates the in-memory values at once and
        // writes to disk in the background.
        fragment.sharedPreferences.edit()
            .putBoolean("cyroRioDarkMode", binding.switchTwo.isChecked)
            .apply()
        fragment.sharedPreferences.edit()
            .putBoolean("play_settings_mute_resistance_sound", binding.switchFive.isChecked)
            .apply()
        // Stored inverted: a checked switchOne saves hide_talterix as false. finished and
        // screenState below are inverted the same way.
        fragment.sharedPreferences.edit()
            .putBoolean("hide_talterix", !binding.switchOne.isChecked)
            .apply()
        fragment.sharedPreferences.edit()
            .putBoolean("play_settings_signage", binding.switchSeven.isChecked)
            .apply()
        fragment.viewModel.finished.value = !binding.switchFour.isChecked
        // Runs after all preference writes, so anything read from sharedPreferences from here on
        // sees the new values.
        fragment.applyDarkMode()
        fragment.toggleAutoScroll()
        fragment.soundPlayer?.setVolume(binding.switchFive.isChecked)

        fragment.stopPlaying()
        val screenState = !binding.switchOne.isChecked
        (context as TrainingActivity).trainingFragment
            .updateScreenState(screenState, true)
        if (fragment.dialog != null) fragment.dialog!!.dismiss()
    }
}
