/*
 * On click, opens the owner's confirm dialog with the profile manager's thirdEntry, ignoring the
 * view.
 */
package app.equipment.details

import android.view.View

import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

class PowerSensorClickListener(private val owner: MyEquipmentDetails) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.showConfirmDialog(owner.profileManagerInstance.thirdEntry)
    }
}
