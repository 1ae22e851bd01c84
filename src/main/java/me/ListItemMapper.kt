/*
 * Maps the item at an index. An out-of-range index throws.
 */
package me

class ListItemMapper(
    private val mapper: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return mapper(items[index])
    }
}
