/*
 * Adds a single empty-state entry, with no key or content type, to a lazy list.
 */
package app.ranking.ui

import androidx.compose.foundation.lazy.LazyListScope

internal class EmptyStateItem(
    private val listScope: LazyListScope,
) : Function0<Unit> {
    override fun invoke() {
        listScope.item(key = null, contentType = null, content = RankComposables.rankItemEmpty)
    }
}
