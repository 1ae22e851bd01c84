/*
 * Captures a feed entry, navigation controller and enabled flag, and when invoked in composition
 * renders them through renderFeedItem.
 */
package feed.ui

import navigation.NavigationController
import androidx.compose.runtime.Composable

internal class FlagContentLambda(
    private val scope: UserEntry,
    private val handler: NavigationController,
    private val enabled: Boolean
) {
    @Composable
    operator fun invoke() {
        renderFeedItem(scope, handler, enabled)
    }
}
