/*
 * Starts the primary equipment when the bound button is the play button, restarts it for any other
 * button, then resumes play on the fragment.
 */
package mapmode

import android.view.View
import android.widget.ImageButton
import equipment.EquipmentManager

class ButtonClickListener(
    private val button: ImageButton, private val fragment: MapModeTrainingFragment3
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Compares the constructor's button, not the clicked view v, with the play button id.
        if (button.id == fragment.binding.playButton.id) {
            EquipmentManager.getInstance().startPrimary()
        } else {
            EquipmentManager.getInstance().restartPrimary()
        }

        fragment.onPlayResume()
    }
}
