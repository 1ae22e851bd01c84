/*
 * Appends a lazy-list item rendering StateBodyContent; the ShowAllState is read when the item
 * composes, not when appended.
 */
package app.showall.filter

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

class ScaffoldContentInvoker(
    private val scaffold: LazyListScope,
    private val state: State<ShowAllState>
) : (() -> Unit) {

    /**
     * Each call appends one item.
     */
    override fun invoke() {
        scaffold.item { StateBodyContent(state)(this) }
    }
}
