/*
 * Applies a loaded track list to the all-tracks fragment. A non-empty list becomes the adapter's
 * contents and sets spanCount to its size. An empty list instead makes the fragment's layout
 * visible. Loading is cleared in both branches.
 */
package app.mapmode

import android.view.View
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeAllTracksFragment
import com.jalrilia.content.MapModeObject

class AllTracksListRefresher(
    private val fragment: MapModeAllTracksFragment,
) : (ArrayList<MapModeObject>) -> Unit {
    override fun invoke(p1: ArrayList<MapModeObject>) {
        if (p1.isNotEmpty()) {
            this.fragment.spanCount = p1.size
            // toList passes the adapter its own copy, so later changes to p1 do not affect the
            // list being diffed.
            this.fragment.adapterTrack.submitList(p1.toList())
            this.fragment.viewModel.loading.value = false
        } else {
            this.fragment.binding.layout.visibility = View.VISIBLE
            this.fragment.viewModel.loading.value = false
        }
    }
}
