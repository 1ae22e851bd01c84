/*
 * Click handler that reloads or restarts the primary equipment and then resumes play.
 */
package app.equipment.details

import android.view.View
import android.widget.ImageButton
import equipment.EquipmentManager

class ToggleButtonClickListener(
    private val button: ImageButton,
    private val playScreen: RemoteControllerFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only the reload button reloads, and any other button restarts. Both paths then resume
        // play.
        if (button.id == playScreen.binding.reloadButton.id) {
            EquipmentManager.getInstance().reloadPrimary()
        } else {
            EquipmentManager.getInstance().restartPrimary()
        }
        playScreen.onPlayResume()
    }
}
