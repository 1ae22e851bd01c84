/*
 * Feeds a loaded track list into the all-tracks fragment. With items, it sets spanCount to the
 * count and submits a copy to the adapter. With none, it shows the fragment's layout. Either way
 * the loading flag drops to false.
 */
package app.mapmode

import android.view.View
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeAllTracksFragment
import com.jalrilia.content.MapModeObject

class AllTracksListUpdater(
    private val fragment: MapModeAllTracksFragment,
) : (ArrayList<MapModeObject>) -> Unit {
    override fun invoke(p1: ArrayList<MapModeObject>) {
        if (p1.isNotEmpty()) {
            this.fragment.spanCount = p1.size
            this.fragment.adapterTrack.submitList(p1.toList())
            this.fragment.viewModel.loading.value = false
        } else {
            this.fragment.binding.layout.visibility = View.VISIBLE
            this.fragment.viewModel.loading.value = false
        }
    }
}
