/*
 * Adds one placeholder card to a lazy grid, spanning position cells; each invocation appends
 * another item.
 */
package app.showall.filter

import androidx.compose.foundation.lazy.grid.LazyGridScope

class ItemListSlot(
    private val scaffold: LazyGridScope,
    private val position: Int
) : (() -> Unit) {

    override fun invoke() {
        scaffold.item(
            span = SpanSizeLambda(position),
            content = ShowAllComposables.placeholderContent
        )
    }
}
