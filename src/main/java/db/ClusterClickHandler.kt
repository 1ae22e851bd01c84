/*
 * Serves as the cluster click callback handed to Clustering in TrainingClusterMap, and it only
 * logs the tap.
 */
package db

import app.mapsearch.TrainingClusterItem
import com.google.maps.android.clustering.Cluster
import timber.log.Timber

object ClusterClickHandler : (Cluster<TrainingClusterItem>) -> Boolean {
    operator override fun invoke(cluster: Cluster<TrainingClusterItem>): Boolean {
        Timber.d("Cluster onClusterClick!")

        // Returning false leaves the click unconsumed.
        return false
    }
}
