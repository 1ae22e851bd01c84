package app.filter.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

private class FilterRowBoxUpdate(
    private val enabled: Boolean,
    private val content: @Composable (RowScope.() -> Unit),
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int
    ) {
        // Restarts FilterChip with the captured flag and content; the low bit from or 0x1 forces
        // recomposition.
        return FilterChip(enabled = enabled, content = content, p1, updateChangedFlags(changedFlags or 0x1))
    }
}
