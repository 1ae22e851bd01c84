/*
 * When invoked, it adds one grid item spanning count columns that shows the no-content message
 * built from the view model's app configuration.
 */
package app.notification.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import app.ui.NoContentMessage
import com.jalrilia.notification.NotificationViewModel

class NotificationsListBuilder(val lazyListScope: LazyGridScope, val count: Int, val viewModel: NotificationViewModel) : () -> Unit {
    override fun invoke() {
        lazyListScope.item(span = ListSpacingItem(count)) {
            NoContentMessage(viewModel.appConfig)
        }
    }
}
