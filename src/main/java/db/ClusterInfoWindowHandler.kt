/*
 * Serves as the info window click callback for cluster items passed to Clustering, and only logs
 * the event.
 */
package db

import app.mapsearch.TrainingClusterItem
import timber.log.Timber

object ClusterInfoWindowHandler : (TrainingClusterItem) -> Unit {
    operator override fun invoke(clusterItemInfoWindow: TrainingClusterItem) {
        Timber.d("Cluster onClusterItemInfoWindowClick!")
    }
}
