/*
 * Called with a failure, it adds one grid item spanning count columns. That item renders the error
 * state for the throwable, using the view model's app configuration.
 */
package app.notification.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import app.ui.ErrorState
import com.jalrilia.notification.NotificationViewModel

class ErrorListBuilder(val lazyListScope: LazyGridScope, val count: Int, val viewModel: NotificationViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        lazyListScope.item(span = FooterSpacingItem(count)) {
            ErrorState(viewModel.appConfig, error)
        }
    }
}
