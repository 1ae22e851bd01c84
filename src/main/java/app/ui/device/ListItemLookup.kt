/*
 * Gives null as the content type for every index, after reading items.
 */
package app.ui.device

internal class ListItemLookup(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        items[p1]
        return null
    }
}
