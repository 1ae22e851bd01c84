/*
 * Turns a plain list into lazy-list rows, as a function object applied to a LazyListScope. Each
 * item gets a full-width box. The item equal to key is flagged as centered, and the content lambda
 * gets a callback that reports that item's index and value to onClick.
 */
package app.onboarding3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class LazyListContent(
    private val items: List<Any>,
    private val content: @Composable (item: Any, centered: Boolean, eliminateable: Boolean, writeable: () -> Unit) -> Unit,
    private val key: Any,
    private val onClick: (index: Int, newItem: Any) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Keys are list positions, not item identities, so inserting or removing an item changes
        // the key of every item after it.
        scope.itemsIndexed(
            items = items,
            key = { index, _ -> index },
            itemContent = { index, item ->
                itemTail(
                    item = item,
                    key = key,
                    index = index,
                    onClick = onClick,
                    content = content
                )
            }
        )
    }

    /**
     * 항목 하나를 그린다.
     */
    @Composable
    private fun LazyItemScope.itemTail(
        item: Any,
        key: Any,
        index: Int,
        onClick: (index: Int, newItem: Any) -> Unit,
        content: @Composable (item: Any, centered: Boolean, eliminateable: Boolean, writeable: () -> Unit) -> Unit
    ) {
        // 항목 박스
        val centered = item == key
        // Fills the parent's maximum width, so every row spans the list whatever its content's
        // size.
        Box(
            modifier = Modifier.wrapContentSize().fillParentMaxWidth()
        ) {
            // 내용 호출하기
            val callback = CallbackLambda { onClick(index, item) }
            // eliminateable is always passed as true. For example, if key equals the item at index
            // 2, that row gets centered = true, and invoking its callback calls onClick(2, item).
            content(item, centered, true, callback)
        }
    }
}
