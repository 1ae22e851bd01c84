/*
 * Turns a list into an index lookup that returns mapper applied to items[index].
 */
package app.equipment.management

class IndexedItemMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return mapper(items[index])
    }
}
