/*
 * Loads the next page of tracks when the all-tracks grid is scrolled to its last item. On each
 * scroll event it checks that no load is running and compares the last visible position with
 * spanCount, which the list updaters set to the loaded item count. It then advances the view
 * model's page number and launches a load of either my tracks or favorites, depending on the
 * fragment's mode.
 */
package app.mapmode

import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeAllTracksFragment
import kotlinx.coroutines.launch

class AllTracksScrollListener(
    private val fragment: MapModeAllTracksFragment,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        super.onScrolled(recyclerView, dx, dy)
        // The nullable cast gives null when no layout manager is attached, which skips paging; a
        // layout manager of any other type throws ClassCastException.
        val layoutManager = recyclerView.layoutManager as GridLayoutManager?
        if (fragment.viewModel.loading.value == false && layoutManager != null) {
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            // With 12 items loaded, spanCount is 12, so paging starts only when position 11 is the
            // last visible one.
            if (lastVisiblePosition == fragment.spanCount - 1) {
                fragment.viewModel.pageNumber++
                if (fragment.isAllTracksMode) {
                    val viewModel = fragment.viewModel
                    // The try covers only starting the coroutine; an exception thrown inside
                    // loadMyTracks while it runs is not caught here.
                    try {
                        viewModel.coroutineScope.launch {
                            viewModel.loadMyTracks()
                        }
                    } catch (e: Exception) {
                        Log.e("MapModeViewModel", "error reloadMyTracks", e)
                    }
                } else {
                    val viewModel2 = fragment.viewModel
                    try {
                        viewModel2.coroutineScope.launch {
                            viewModel2.loadFavoritesTracks()
                        }
                    } catch (e2: Exception) {
                        Log.e("MapModeViewModel", "error reloadFavoritesTracks", e2)
                    }
                }
            }
        }
    }
}
