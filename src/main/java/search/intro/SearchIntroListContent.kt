/*
 * Adds one TermChip per term to the lazy list and wires each click to onClick, so an empty list
 * adds nothing.
 */
package search.intro

import androidx.compose.foundation.lazy.LazyListScope

internal class SearchIntroListContent(
    private val listScope: LazyListScope,
    private val onClick: (String) -> Unit,
) : (List<String>) -> Unit {
    override fun invoke(items: List<String>) {
        listScope.items(items.size) { index ->
            TermChip(term = items[index], onTermClick = onClick)
        }
    }
}
