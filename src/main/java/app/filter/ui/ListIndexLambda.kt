/*
 * Reads items[index], throwing for an out-of-range index, then always returns null.
 */
package app.filter.ui

internal class ListIndexLambda(private val items: List<Any>) : (Int) -> Any? {
	override fun invoke(index: Int): Any? {
		items[index]
		return null
	}
}
