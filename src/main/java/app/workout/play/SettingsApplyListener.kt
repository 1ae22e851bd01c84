/*
 * Click handler that stores five settings-dialog switches in SharedPreferences, each through its
 * own edit().apply(). It then pushes the same switch values to the running CyroRioFragment and to
 * the TrainingActivity's training fragment, and finally dismisses the dialog. The context passed
 * in must be a TrainingActivity, since the cast throws otherwise.
 */
package app.workout.play

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import app.ui.binding.SettingsDialogBinding
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity

class SettingsApplyListener(
    private val preferences: SharedPreferences,
    private val settingsBinding: SettingsDialogBinding,
    private val host: CyroRioFragment,
    private val context: Context
) : View.OnClickListener {
    override fun onClick(v: View?) {
        preferences.edit().putBoolean(
            "workoutGlobalDifficultyMode",
            settingsBinding.switchThree.isChecked
        ).apply()
        preferences.edit().putBoolean(
            "cyroRioDarkMode",
            settingsBinding.switchTwo.isChecked
        ).apply()
        preferences.edit().putBoolean(
            "play_settings_mute_resistance_sound",
            settingsBinding.switchFive.isChecked
        ).apply()
        // Stored inverted: switchOne on means the talterix view is not hidden.
        preferences.edit().putBoolean(
            "hide_talterix",
            !settingsBinding.switchOne.isChecked
        ).apply()
        preferences.edit().putBoolean(
            "play_settings_signage",
            settingsBinding.switchSeven.isChecked
        ).apply()
        // The live updates run after all five writes. setTargetVisibility gets switchThree, and
        // setVolume gets switchFive only when resistanceController is not null.
        host.applyDarkMode()
        host.setTargetVisibility(settingsBinding.switchThree.isChecked)
        host.resistanceController?.setVolume(settingsBinding.switchFive.isChecked)
        // The screen-state call after this casts context to TrainingActivity and passes the
        // inverted switchOne, matching hide_talterix.
        if (!settingsBinding.switchSeven.isChecked) host.signageTrainingFragment.showResistanceAnimated(host.signageLabel, host.darkModeEnabled, 1f)
        (context as TrainingActivity).trainingFragment.updateScreenState(
            !settingsBinding.switchOne.isChecked,
            true
        )

        // Dismissal is skipped when the host has no dialog.
        host.dialog?.dismiss()
    }
}
