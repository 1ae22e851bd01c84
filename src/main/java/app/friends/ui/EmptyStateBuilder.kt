/*
 * A function object that, when called, adds one item with empty content to the given lazy list.
 */
package app.friends.ui

import androidx.compose.foundation.lazy.LazyListScope

class EmptyStateBuilder(
    private val scope: LazyListScope
) : () -> Unit {
    override fun invoke() {
        scope.item { }
    }
}
