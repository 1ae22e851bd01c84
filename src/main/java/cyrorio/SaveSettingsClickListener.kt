/*
 * Close-button handler of the settings dialog that writes each switch state to SharedPreferences,
 * then reapplies the theme, passes the mute flag to the announcer and dismisses the dialog stored
 * on the fragment.
 */
package cyrorio

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import app.ui.binding.SettingsDialogBinding
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity

class SaveSettingsClickListener(
    private val preferences: SharedPreferences,
    private val dialogBinding: SettingsDialogBinding,
    private val fragment: CyroRioFragment,
    private val hostContext: Context
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Persist the switch states
        preferences.edit().putBoolean("cyroRioDarkMode", dialogBinding.switchTwo.isChecked).apply()

        val shouldMuteSound = dialogBinding.switchFive.isChecked
        preferences.edit().putBoolean("play_settings_mute_resistance_sound", shouldMuteSound).apply()
        // This is stored inverted: an unchecked switch saves hide_talterix as true.
        val shouldHideTalteRix = !dialogBinding.switchOne.isChecked
        preferences.edit().putBoolean("hide_talterix", shouldHideTalteRix).apply()
        val shouldHideSignage = dialogBinding.switchSeven.isChecked
        preferences.edit().putBoolean("play_settings_signage", shouldHideSignage).apply()

        // Refresh UI and announcer
        fragment.applyTheme()
        // The mute flag goes straight to setVolume, and a null announcer is skipped.
        fragment.resistanceAnnouncer?.setVolume(shouldMuteSound)
        fragment.settingsDialog?.dismiss()
    }
}
