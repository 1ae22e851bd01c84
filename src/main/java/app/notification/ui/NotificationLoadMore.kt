package app.notification.ui

import androidx.compose.runtime.State
import app.ResourcePaginated
import app.core2.NotificationItem
import com.jalrilia.UiState
import com.jalrilia.hasMore
import com.jalrilia.notification.NotificationViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The notifications grid's load-more: while the loaded page reports more notifications, loads the
 * next page, keeping the notifications shown until it arrives.
 */
class NotificationLoadMore(
    private val scope: CoroutineScope,
    private val pagesState: State<UiState<ResourcePaginated<NotificationItem>>>,
    private val viewModel: NotificationViewModel
) : () -> Unit {
    override fun invoke() {
        if (pagesState.value.hasMore()) {
            scope.launch { NotificationRefresher(viewModel, true, false).refresh() }
        }
    }
}
