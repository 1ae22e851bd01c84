/*
 * Click listener that acts on type: 0 redraws the ChartsFragment's chart when one exists, 1 opens
 * a confirm dialog on MyEquipmentDetails for the profile manager's firstEntry, and any other value
 * cycles the map type of a MapModeFragment. Each branch casts fragment, so type and fragment class
 * must be given together.
 */
package app.play.callbacks

import android.view.View
import androidx.fragment.app.Fragment
import com.jalrilia.trainingapps.helper.activity.play.ChartsFragment
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails
import mapmode.MapModeFragment
import java.util.AbstractMap

class FragmentActionClickListener(val fragment: Fragment, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val f = fragment as ChartsFragment
                val chartHolder = f.chartHolder
                if (chartHolder != null) {
                    val chartView = chartHolder.chartView
                    chartView.redraw()
                }
            }
            1 -> {
                val equipmentDetails = fragment as MyEquipmentDetails
                val heartRateSensor = equipmentDetails.profileManagerInstance.firstEntry
                equipmentDetails.showConfirmDialog(heartRateSensor)
            }
            else -> {
                val mapFragment = fragment as MapModeFragment
                // On the OSM map (no Google map), clicks leave the map unchanged.
                if (!mapFragment.useOsm) {
                    // When the OSM map is not used, a null gmap throws
                    // UninitializedPropertyAccessException instead of being skipped.
                    val gmap = mapFragment.gmap
                        ?: throw UninitializedPropertyAccessException("lateinit property gmap has not been initialized")
                    // cycle to the next map type
                    val nextMapType: Int = when (gmap.mapType) {
                        // Types 0 and 1 go to 2, 2 goes to 3, 3 goes to 4, and 4 or any other
                        // value goes back to 1, so repeated clicks loop 1, 2, 3, 4, 1.
                        0, 1 -> 2
                        2 -> 3
                        3 -> 4
                        else -> 1
                    }
                    gmap.mapType = nextMapType
                    mapFragment.mMapVIew?.invalidate()
                }
            }
        }
    }
}
