package app.mapsearch

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.jalrilia.common.ui.TrainingState

class TrainingClusterItem(val trainingState: TrainingState) : ClusterItem {
    override fun getPosition(): LatLng {
        // A training without a location is placed at 0.0, 0.0 rather than being left out.
        return LatLng(
            trainingState.latLng?.latitude ?: 0.0,
            trainingState.latLng?.longitude ?: 0.0
        )
    }

    // The markers carry no title, snippet or z-index of their own.
    override fun getTitle(): String? = null

    override fun getSnippet(): String? = null

    override fun getZIndex(): Float? = null

    /**
     * Equality and hash both come from trainingState alone, so two items wrapping equal trainings
     * count as duplicates.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrainingClusterItem) return false
        return trainingState == other.trainingState
    }

    override fun hashCode(): Int {
        return trainingState.hashCode()
    }

    override fun toString(): String {
        // The label here is ClusterItemJalrilia, not the class name.
        return "ClusterItemJalrilia(trainingState=$trainingState)"
    }
}
