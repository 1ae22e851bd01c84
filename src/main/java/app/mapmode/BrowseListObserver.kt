/*
 * Observes the browse fragment's track list. Non-empty results fill the adapter, set spanCount to
 * the item count and hide the actions layout. Empty results show the actions layout and still
 * submit the empty list, so the adapter is cleared. Loading ends in both cases.
 */
package app.mapmode

import android.view.View
import androidx.lifecycle.Observer
import com.jalrilia.content.MapModeObject
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeBrowseFragment

class BrowseListObserver(
    private val fragment: MapModeBrowseFragment,
) : Observer<ArrayList<MapModeObject>> {
    override fun onChanged(t: ArrayList<MapModeObject>) {
        if (t.isNotEmpty()) {
            this.fragment.spanCount = t.size
            this.fragment.adapterTrack.submitList(t.toList())
            this.fragment.viewModel.loading.value = false
            this.fragment.binding.actionsLayout.visibility = View.GONE
            t.toString()
        } else {
            this.fragment.binding.actionsLayout.visibility = View.VISIBLE
            this.fragment.viewModel.loading.value = false
            this.fragment.adapterTrack.submitList(t.toList())
        }
    }
}
