/*
 * Builds and shows the non-cancelable settings dialog: it inflates the switch layout, restores
 * each switch from preferences, hides rows depending on what the equipment supports, and wires the
 * reset label to ResetSwitchesClickListener and the close button to SaveSettingsClickListener. The
 * created dialog is stored on the fragment so the save handler can dismiss it.
 */
package cyrorio

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ui.binding.SettingsDialogBinding
import com.jalrilia.equipment.Equipment
import equipment.EquipmentManager
import preferences.PreferencesHelper

class SettingsDialogClickListener(private val fragment: CyroRioFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // Without an attached context nothing is built, so a tap after detaching does nothing.
        val activityContext = fragment.context ?: return
        val dialogBuilder = AlertDialog.Builder(activityContext)

        val dialogBinding = SettingsDialogBinding.inflate(LayoutInflater.from(fragment.requireContext()))
        val prefs = PreferencesHelper.getPreferences(fragment.requireContext())

        // Restore the saved switch states
        val darkModeEnabled = prefs.getBoolean("cyroRioDarkMode", false)
        dialogBinding.switchTwo.isChecked = darkModeEnabled

        val silentSound = prefs.getBoolean("play_settings_mute_resistance_sound", false)
        dialogBinding.switchFive.isChecked = silentSound

        // Signage defaults to true when the key is missing, unlike the other switches.
        val signageMuted = prefs.getBoolean("play_settings_signage", true)
        dialogBinding.switchSeven.isChecked = signageMuted

        val resetClickListener = ResetSwitchesClickListener(dialogBinding)
        dialogBinding.labelFour.setOnClickListener(resetClickListener)
        // labelThree and switchOne are made visible only for a fixed trainer.
        if (EquipmentManager.getInstance().isFixedTrainer()) {
            dialogBinding.labelThree.visibility = View.VISIBLE
            dialogBinding.switchOne.visibility = View.VISIBLE
            // The switch is checked when hide_talterix is false, the inverse of the stored key.
            dialogBinding.switchOne.isChecked = !prefs.getBoolean("hide_talterix", false)
        } else {
            // Hidden, it keeps the saved value, as the close button writes it back.
            dialogBinding.switchOne.isChecked = !prefs.getBoolean("hide_talterix", false)
        }
        // When slope can be controlled, switchFive and switchSeven are hidden but keep their
        // restored states, which the close button still saves.
        if (EquipmentManager.getInstance().canControlSlope()) {
            dialogBinding.labelOne.visibility = View.GONE
            dialogBinding.switchFive.visibility = View.GONE
            dialogBinding.labelFive.visibility = View.GONE
            dialogBinding.switchSeven.visibility = View.GONE
        }

        val saveClickListener = SaveSettingsClickListener(prefs, dialogBinding, fragment, activityContext)
        dialogBinding.closeButton.setOnClickListener(saveClickListener)
        dialogBuilder.setView(dialogBinding.root)
        // Back presses and outside taps cannot close it, so the user leaves through the close
        // button, which saves.
        dialogBuilder.setCancelable(false)
        fragment.settingsDialog = dialogBuilder.create()
        // A transparent window background lets the layout's own background show.
        fragment.settingsDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        fragment.settingsDialog?.show()
    }
}
