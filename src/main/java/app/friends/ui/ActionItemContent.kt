/*
 * Renders the request button with a remembered wrapper around the given action.
 */
package app.friends.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import feed.ui.renderRequestButton
import kotlinx.coroutines.CoroutineScope

@Composable
fun ActionItemContent(scope: CoroutineScope, action: () -> Unit) {
    // The wrapper is recreated only when a different action instance arrives.
    val requestButtonAction = remember(action) { CallbackInvoker(action) }
    renderRequestButton(scope, requestButtonAction)
}
