package mapmode

import r1.g_2
import wi.e_2
import zh.f_2

/**
 * Adds start and end markers for polyline.
 */
internal class PolylineMarkersUpdater(
    private val mapFragment: MapModeFragment,
) : Runnable {
    override fun run() {
        val map = mapFragment.mMapViewOsm
        val overlays = map.overlays

        val startMarker = e_2(map)
        // The start marker sits on the first decoded point, so an empty polyline throws here.
        startMarker.i(mapFragment.polylineDecodedOSM[0])
        startMarker.f = 0f
        startMarker.g = 0.5f
        // start flag drawable
        startMarker.h(g_2.a_2.a(map.resources, 2131232132, null))
        // Each run appends both flags without removing flags added earlier.
        overlays.add(startMarker)

        val endMarker = e_2(map)
        // The end marker takes its position from the index f_2.e returns for the decoded list.
        endMarker.i(mapFragment.polylineDecodedOSM[f_2.e(mapFragment.polylineDecodedOSM)])
        endMarker.f = 0f
        endMarker.g = 0.5f
        // finish flag drawable
        endMarker.h(g_2.a_2.a(map.resources, 2131232131, null))
        overlays.add(endMarker)
    }
}
