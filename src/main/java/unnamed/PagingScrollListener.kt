package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.trainingapps.helper.CommentsFragment

/** Loads the next page of comments once the list is scrolled down to its last row. */
class PagingScrollListener(
    private val fragment: CommentsFragment,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0 || fragment.isLoadingMore || fragment.isRefreshing) return
        val count = layoutManager.itemCount
        if (count > 0 && layoutManager.findLastVisibleItemPosition() >= count - 1) {
            fragment.page++
            fragment.loadContent()
        }
    }
}
