package app.mapsearch

/**
 * Maps any input, including null, to null.
 */
object ReturnNullFunction : (Any?) -> Any? {

    // Invokes the implementation associated with this function object.
    override operator fun invoke(
        place: Any?
    ): Any? {
        return null
    }
}
