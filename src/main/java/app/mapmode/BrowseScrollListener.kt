/*
 * Asks the browse fragment to apply its sport filter again when the grid has scrolled to its last
 * item and no load is running.
 */
package app.mapmode

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeBrowseFragment

class BrowseScrollListener(
    private val fragment: MapModeBrowseFragment,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager as GridLayoutManager?
        if (fragment.viewModel.loading.value == false && layoutManager != null) {
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            // spanCount is the list size set by BrowseListObserver, so with 8 tracks this fires
            // when position 7 becomes the last visible item.
            if (lastVisiblePosition == fragment.spanCount - 1) {
                fragment.viewModel
                fragment.applySportFilter()
            }
        }
    }
}
