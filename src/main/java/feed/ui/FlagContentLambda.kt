package feed.ui

import navigation.NavigationController
import androidx.compose.runtime.Composable

/**
 * Keeps the item, navigation controller and flag so the item can be rendered later.
 */
internal class FlagContentLambda(
    private val scope: AndroidInAppPurchase,
    private val handler: NavigationController,
    private val enabled: Boolean
) {
    @Composable
    operator fun invoke() {
        FeedContent.renderFeedItem(scope, handler, enabled)
    }
}
