/*
 * Converts a Number to Int via toInt; a non-Number throws ClassCastException.
 */
package app.mapsearch

internal object IntValueGetter : (Any) -> Int {
    override fun invoke(value: Any): Int = (value as Number).toInt()
}
