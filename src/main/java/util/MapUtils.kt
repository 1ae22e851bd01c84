package util

/** Collection helpers the analytics calls build their extras with. */
object MapUtils {
    /** An immutable set holding only [element]. */
    fun <T> singletonSet(element: T): Set<T> = java.util.Collections.singleton(element)
}
