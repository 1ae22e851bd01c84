/*
 * Finds the stored map marker for a cluster target or an item target and, if one exists, sets on
 * it the icon that iconFor returns for the view.
 */
package app.mapview

import android.os.RemoteException
import cluster.ClusterItem
import com.google.android.gms.maps.model.RuntimeRemoteException
import j7.f_2

class MarkerRequestSender(
    private val target: ButtonImpl.MarkerTarget<ClusterItem>,
    private val mapHost: ButtonImpl<ClusterItem>,
    private val view: ButtonImpl.Command2,
) {
    suspend fun send() {
        val locationMarker = when (val clusterTarget = target) {
            is ButtonImpl.MarkerTarget.ClusterTarget -> mapHost.clusterMarkers.markers[clusterTarget.cluster] as f_2?
            is ButtonImpl.MarkerTarget.ItemTarget -> mapHost.itemMarkers.markers[clusterTarget.item] as f_2?
        }
        // A target with no stored marker is skipped, and send returns without error.
        if (locationMarker != null) {
            val icon = mapHost.iconFor(view)
            val delegate = locationMarker.a
            // Applies the rendered icon through the marker's remote delegate
            try {
                delegate.O0(icon.a)
            } catch (e: RemoteException) {
                // Wrapping turns the checked remote failure into an unchecked exception that
                // propagates out of send.
                throw RuntimeRemoteException(e)
            }
        }
    }
}
