/*
 * Runs deferred work on one of two fragments, chosen by kind: 0 refreshes MyEquipmentDetails
 * profile views, and any other value works on MapModeTrainingFragment3. In the map case, when
 * ready is set and matesDetails is non-empty, it picks a reached coordinate and posts it to the UI
 * thread through CoordinateUpdateRunnable. It then flips ready and writes paused twice.
 */
package app.equipment.details

import androidx.fragment.app.Fragment

import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

import mapmode.CoordinateUpdateRunnable
import mapmode.MapModeTrainingFragment3

import app.dto.CoordinateGPS
import kotlin.jvm.internal.Ref

class DeferredFragmentAction(private val target: Fragment, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val details = target as MyEquipmentDetails
                details.updateProfileViews()
            }
            else -> {
                val mapFragment = target as MapModeTrainingFragment3
                var nextReady = true
                if (mapFragment.ready) {
                    val list = mapFragment.viewModel.matesDetails.value
                    if (list != null && list.isNotEmpty()) {
                        // Last coordinate whose distance has already been reached
                        var reached: CoordinateGPS? = null
                        val currentDistance = mapFragment.totalDistance
                        for (coordinate in list) {
                            // A coordinate with a null distance throws here. Each match overwrites
                            // reached, so the last match in list order wins. With totalDistance
                            // 250 and distances 100, 200, 300 it is 200; with none reached, null
                            // is posted.
                            val pointDistance = coordinate.distance!!.toFloat()
                            if (currentDistance >= pointDistance) reached = coordinate
                        }
                        mapFragment.requireActivity()
                                .runOnUiThread(CoordinateUpdateRunnable(mapFragment, Ref.ObjectRef<Any?>().apply { element = reached }))
                    }
                    // ready turns false after any pass where it was set, even with an empty list,
                    // and becomes true when it was not set.
                    nextReady = false
                }
                mapFragment.ready = nextReady
                mapFragment.viewModel.paused.value = false
                mapFragment.viewModel.paused.value = true
            }
        }
    }
}
