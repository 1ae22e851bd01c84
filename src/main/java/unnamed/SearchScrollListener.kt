package unnamed

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.trainingapps.helper.fragment.SearchFragment

/** Loads the next page of results once the list is scrolled down to its last row. */
class SearchScrollListener(
    private val fragment: SearchFragment,
    private val layoutManager: GridLayoutManager
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0 || fragment.isLoading || fragment.reachedEnd) return
        val count = layoutManager.itemCount
        if (count > 0 && layoutManager.findLastVisibleItemPosition() >= count - 1) {
            fragment.currentPage++
            fragment.isLoading = true
            fragment.searchSelectedType()
        }
    }
}
