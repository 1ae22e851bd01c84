package app.mapsearch

class IndexedListMapper(
    val transform: Function1<Any?, Any?>,
    val items: List<Any?>
) : (Any?) -> Any? {

    // Invokes the implementation associated with this function object.
    override operator fun invoke(
        it: Any?
    ): Any? {
        // Input must be a Number within the bounds of items, or this throws.
        val index = (it as Number).toInt()
        var item = items.get(index)
        return transform(item)
    }
}
