/*
 * On click, builds and shows the non-cancelable settings dialog. It first stops the fragment's
 * auto scroll, then inflates the layout and seeds its switches from shared preferences.
 * Remote-display and fixed-trainer options appear only when they apply. The close button gets
 * SaveSettingsClickListener, and the dialog is stored in fragment.dialog.
 */
package mapmode

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import app.ui.binding.SettingsDialogBinding
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import equipment.EquipmentManager
import prefkeys.PreferenceKeys
import remotecontrol.RemoteDisplayController
import remotedisplay.RemoteDisplayDelegate

/**
 * Builds the settings dialog.
 */
internal class SettingsDialogOpener(
    private val fragment: MapModeTrainingFragment3,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // With no context, nothing happens and auto scroll keeps running.
        val context = fragment.context ?: return
        val builder = AlertDialog.Builder(context)

        // The flag and the removed callback together stop auto scroll while the dialog is open.
        // Clearing the flag alone would leave an already posted task pending.
        fragment.autoScrollRunning = false
        fragment.handler.removeCallbacks(fragment.autoScrollTask)

        val dialogBinding = SettingsDialogBinding.inflate(fragment.layoutInflater)

        // The controller is built only for its effect on the included controls, and no reference
        // to it is kept.
        if (fragment.activity is RemoteDisplayDelegate) {
            RemoteDisplayController(
                dialogBinding.incRemoteControls,
                (fragment.activity as TrainingActivity).settingsRepository,
                fragment.activity as RemoteDisplayDelegate,
                fragment.trainingMode()
            )
            // The discovery switch and options group appear only while connected. switchSix starts
            // from the stored discovery flag, which defaults to false.
            if ((fragment.activity as RemoteDisplayDelegate).isConnected()) {
                val isDiscovery = fragment.sharedPreferences.getBoolean(PreferenceKeys.isDiscoveryKey, false)
                dialogBinding.switchSix.isChecked = isDiscovery
                dialogBinding.switchSix.setOnCheckedChangeListener(RemoteDisplayToggleListener(fragment))
                dialogBinding.optionsGroup.isVisible = true
            }
        }

        dialogBinding.switchTwo.isChecked =
            fragment.sharedPreferences.getBoolean("cyroRioDarkMode", false)
        dialogBinding.switchFive.isChecked =
            fragment.sharedPreferences.getBoolean("play_settings_mute_resistance_sound", false)
        dialogBinding.switchSeven.isChecked =
            fragment.sharedPreferences.getBoolean("play_settings_signage", false)

        // switchFour is inverted: checked means auto scroll is off. A missing key reads as
        // enabled, so the switch starts unchecked.
        dialogBinding.switchFour.isChecked =
            !fragment.sharedPreferences.getBoolean("enableScrollAuto", true)
        dialogBinding.switchFour.isVisible = true
        dialogBinding.labelTwo.isVisible = true

        val clearListener = ClearCheckboxesListener(dialogBinding)
        dialogBinding.labelFour.setOnClickListener(clearListener)

        // Switch one is shown only on fixed trainers. Checked means hide_talterix is false.
        if (EquipmentManager.getInstance().isFixedTrainer) {
            dialogBinding.labelThree.isVisible = true
            with(dialogBinding.switchOne) {
                isVisible = true
                isChecked = !fragment.sharedPreferences.getBoolean("hide_talterix", false)
            }
        }

        val saveListener = SaveSettingsClickListener(fragment, dialogBinding, context)
        dialogBinding.closeButton.setOnClickListener(saveListener)

        builder.setView(dialogBinding.root)
        // Not cancelable, so back presses and outside taps do not dismiss the dialog.
        builder.setCancelable(false)

        fragment.dialog = builder.create()
        // A transparent background, so only the inflated layout is visible.
        fragment.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        fragment.dialog?.let { if (!it.isShowing) it.show() }
    }
}
