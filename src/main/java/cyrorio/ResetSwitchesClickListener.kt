package cyrorio

import android.view.View
import app.ui.binding.SettingsDialogBinding

class ResetSwitchesClickListener(private val binding: SettingsDialogBinding) : View.OnClickListener {

    // Turns off the dark mode and mute switches in the settings dialog.
    override fun onClick(v: View) {
        // Only the switches change; nothing is saved until the close button is pressed.
        binding.switchTwo.isChecked = false
        binding.switchFive.isChecked = false
    }
}
