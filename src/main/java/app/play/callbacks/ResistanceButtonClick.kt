/*
 * Click listener shared by panel buttons: the reload button reloads the primary equipment, any
 * other button restarts it. Either way, the fragment then posts a resistance update.
 */
package app.play.callbacks

import android.view.View
import android.widget.ImageButton
import com.jalrilia.trainingapps.helper.activity.play.ResistanceFragment
import equipment.EquipmentManager

class ResistanceButtonClick(private val btn: ImageButton, private val owner: ResistanceFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (btn.id == owner.binding.panel.reloadButton.id) {
            EquipmentManager.getInstance().reloadPrimary()
        } else {
            EquipmentManager.getInstance().restartPrimary()
        }
        owner.postResistanceUpdate()
    }
}
