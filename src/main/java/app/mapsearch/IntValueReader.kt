/*
 * Same Number-to-Int conversion, visible only in this file; a non-Number throws.
 */
package app.mapsearch

private object IntValueReader : (Any) -> Int {
    override fun invoke(value: Any): Int = (value as Number).toInt()
}
