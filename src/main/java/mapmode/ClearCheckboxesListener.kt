/*
 * Clears the second and fifth switches of a settings dialog on click, leaving every other switch
 * as it is.
 */
package mapmode

import android.view.View
import app.ui.binding.SettingsDialogBinding

class ClearCheckboxesListener(private val binding: SettingsDialogBinding) : View.OnClickListener {
    override fun onClick(v: View) {
        // Uncheck both switches
        binding.switchTwo.isChecked = false
        binding.switchFive.isChecked = false
    }
}
