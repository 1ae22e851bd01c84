package unnamed

import java.lang.reflect.Type

/**
 * Loads the training sections of a scenic video from [path]; [responseType] is the type that the
 * answer's data is read as, [callback] reads it.
 */
class SectionsRequest(val listener: SectionsListener) : LegacyApiRequest() {
    lateinit var responseType: Lazy<Type>
    var callback: SectionsCallback? = null
    override val handler: ResponseHandler? get() = callback
}
