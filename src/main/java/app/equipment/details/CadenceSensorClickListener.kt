/*
 * On click, opens the owner's confirm dialog with the profile manager's secondEntry and ignores
 * the clicked view.
 */
package app.equipment.details

import android.view.View

import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

class CadenceSensorClickListener(private val owner: MyEquipmentDetails) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.showConfirmDialog(owner.profileManagerInstance.secondEntry)
    }
}
