package util.url

import com.ramcosta.composedestinations.navargs.utils.encodeForRoute

/**
 * Encodes a value for one segment of a navigation route, as the destinations' argument types
 * encode theirs.
 */
object UrlEncoder {
    @JvmStatic
    fun encode(value: String): String = encodeForRoute(value)
}
