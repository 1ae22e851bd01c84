/*
 * Holds a modifier, composable content and click action, and when invoked in composition passes
 * all three to renderFeedActionCard.
 */
package feed.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class ContentWithModifierLambda(
    private val modifier: Modifier,
    private val content: @Composable () -> Unit,
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        renderFeedActionCard(modifier, content, onClick)
    }
}
