package app.notification.ui

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.State
import androidx.compose.ui.platform.UriHandler
import app.ResourcePaginated
import app.core2.NotificationItem
import app.navigation.screens.NotificationScreenDestination
import com.jalrilia.UiState
import com.jalrilia.notification.NotificationViewModel
import com.jalrilia.onEmpty
import com.jalrilia.onError
import com.jalrilia.onLoading
import com.jalrilia.onSuccess

/**
 * The notifications grid's items: the loading, empty or error item across all [columns], else a
 * card per notification, whose tap opens its link through [uriHandler]. [context] is not read.
 */
@Suppress("UNUSED_PARAMETER")
fun NotificationItemList(
    notifications: State<UiState<ResourcePaginated<NotificationItem>>>,
    columns: Int,
    model: NotificationViewModel,
    uriHandler: UriHandler,
    context: Context
): LazyGridScope.() -> Unit = {
    // Loading, empty and error each add one item spanning all columns. A loaded page
    // adds one cell per notification.
    notifications.value.onLoading(false, AddHeaderSpacingAction(this, columns))
    notifications.value.onEmpty(NotificationsListBuilder(this, columns, model))
    notifications.value.onError(ErrorListBuilder(this, columns, model))
    notifications.value.onSuccess { page ->

        items(page.data) { item ->

            NotificationItem(notificationItem = item) {
                navigateToItem(uriHandler, it, NotificationScreenDestination.route)
            }
        }
    }
}
