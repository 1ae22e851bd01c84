/*
 * Builds the rows of a lazy feed list from a paginated UI state. The class is itself a function
 * that receives a LazyListScope, so it can be passed straight to a lazy list as its content. Each
 * call reads the current state and adds rows for entries, loading, empty and load-more cases. A
 * trailing spacer row is added on every call.
 */
package feed.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.hasMore
import com.jalrilia.feed.FeedViewModel
import com.jalrilia.training.user.UserObject
import com.jalrilia.onEmpty
import com.jalrilia.onError
import com.jalrilia.onLoading
import com.jalrilia.onSuccess
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationController

class FeedContent(
    private val refreshing: State<Boolean>,
    private val feedState: State<UiState<ResourcePaginated<UserEntry>>>,
    private val user: UserObject?,
    private val navigator: NavigationController,
    private val showActions: Boolean,
    private val coroutineScope: CoroutineScope,
    private val viewModel: FeedViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val lazyListState = scope
        feedState.value.onSuccess { listFeedObject ->
            lazyListState.items(
                count = listFeedObject.data.size,
                key = { index -> listFeedObject.data[index].id }
            ) { index ->
                val item = listFeedObject.data[index]
                // Actions appear only when showActions is set and the entry author's id differs
                // from the current user's id.
                val hasActions = showActions && !(user?.id == item.user.id)
                renderFeedItem(feedObject = item, navigator, hasActions)
            }
        }
        feedState.value.onLoading(refreshing.value) {
            lazyListState.item { itemPlaceholder() }
        }
        feedState.value.onEmpty {
            lazyListState.item { activityCard() }
        }
        feedState.value.onError(FeedErrorHandler)
        // The load-more button is added only while the state reports further pages; it calls
        // refresh(true) through the given coroutine scope.
        if (feedState.value.hasMore()) {
            lazyListState.item {
                renderRequestButton(coroutineScope, request = { viewModel.refresh(true) })
            }
        }

        // This spacer closes the list whatever the state is.
        lazyListState.item {
            spacer80()
        }
    }
}
