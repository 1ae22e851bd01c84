/*
 * Wraps a FilterChip call with a captured enabled flag and content, so it can be run later as a
 * plain composable.
 */
package app.filter.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

private class FilterRowBoxUpdate(
    private val enabled: Boolean,
    private val content: @Composable (RowScope.() -> Unit),
    private val changedFlags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Restarts FilterChip with the captured flag and content.
        return FilterChip(enabled = enabled, content = content)
    }
}
