/*
 * Handles a click for one of two fragments, chosen by kind. 0 makes the MyEquipmentDetails
 * activity go back. Any other value flips MapModeFragment's pendingRefresh. A wrong target type
 * for the kind makes the cast throw.
 */
package app.equipment.details

import android.app.Activity
import android.view.View

import androidx.fragment.app.Fragment

import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

import mapmode.MapModeFragment
import app.play.callbacks.MapActionTask

/**
 * Click handlers used by fragments to back-navigate or toggle some flag.
 */
class BackOrToggleClickListener(private val target: Fragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val details = target as MyEquipmentDetails
                details.activity?.onBackPressed()
            }
            else -> {
                val mapFragment = target as MapModeFragment
                mapFragment.pendingRefresh = !mapFragment.pendingRefresh
                // MapActionTask is posted only when the flip turned pendingRefresh off, OSM is
                // unused, a context exists and boundsBuilder is set.
                if (!mapFragment.pendingRefresh && !mapFragment.useOsm && mapFragment.context != null && mapFragment.boundsBuilder != null) {
                    (mapFragment.context as Activity).runOnUiThread(MapActionTask(mapFragment, 1))
                }
            }
        }
    }
}
