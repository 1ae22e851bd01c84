/*
 * Builds a MachineWorkoutFragment, starts its session from the profile manager's equipment type
 * and primary equipment, and swaps it into the host activity's container. Unlike the text
 * runnables, it runs without an isAdded check.
 */
package app.equipment.details

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment

import com.jalrilia.trainingapps.R
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

import camera.MachineWorkoutFragment as TalteRixPreviewFragment
import equipment.feed.SensorSink as EquipmentTalteRixDataInterface
import app.core.BasePermissionActivity

/**
 * Hides three preference views, then puts a TalteRix preview into fragment_container.
 */
class ShowTalteRixPreviewRunnable(
        private val owner: MyEquipmentDetails,
        private val context: Context
) : Runnable {

    override fun run() {
        owner.binding.labelPref14.visibility = View.GONE
        owner.binding.iconPref4.visibility = View.GONE
        owner.binding.labelPref15.visibility = View.GONE
        // Fragment.instantiate creates the fragment by class name through its no-argument
        // constructor, with no arguments bundle.
        val previewFragment: TalteRixPreviewFragment = Fragment.instantiate(context, TalteRixPreviewFragment::class.java.name) as TalteRixPreviewFragment
        // primaryEquipment must implement EquipmentTalteRixDataInterface or the cast throws; the
        // session starts before the fragment is committed.
        previewFragment.startMachineSession(owner.profileManagerInstance.equipmentType,
                owner.profileManagerInstance.primaryEquipment as EquipmentTalteRixDataInterface)
        // context must be a BasePermissionActivity or this cast throws. replace removes whatever
        // fragment the container holds, and commit schedules the change rather than applying it at
        // once.
        val transaction = (context as BasePermissionActivity).supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, previewFragment, null)
        transaction.commit()
    }
}
