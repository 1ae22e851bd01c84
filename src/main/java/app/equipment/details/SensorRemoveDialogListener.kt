/*
 * On confirmation, drops all equipment connections, links the sensor's database record to the
 * current profile, reconnects, and then posts DeferredFragmentAction with 0 to the UI thread.
 */
package app.equipment.details

import android.content.Context
import android.content.DialogInterface
import app.data.db.EquipmentEntity
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

class SensorRemoveDialogListener(private val fragment: MyEquipmentDetails, private val context: Context, private val sensor: EquipmentEntity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.profileManagerInstance.disconnectAll()
        // Both ids must be set, because the !! operator throws NullPointerException otherwise.
        JalriliaDatabase.getInstance(context).equipmentDao.updateProfileLink(sensor.equipmentId!!, fragment.jalriliaProfile.id!!)
        fragment.profileManagerInstance.connectEquipment()
        fragment.activity?.runOnUiThread(DeferredFragmentAction(fragment, 0))
    }

}
