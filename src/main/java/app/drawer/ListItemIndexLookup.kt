/*
 * Reads items at the index, which throws when out of range, and returns null.
 */
package app.drawer

class ListItemIndexLookup(
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
