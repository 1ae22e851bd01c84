/*
 * Turns a per-item function into an index-based lambda for lazy list content types.
 */
package app.dialog

class ListItemNullTransform (private val transform: NullSelectorFunction, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return transform.invoke(item)
    }
}
