/*
 * Holds one key and value as a read-only map entry. Its equals, hashCode and toString follow the
 * Map.Entry contract, so it matches any entry with an equal key and value.
 */
package app.persistent.map

open class MapEntry<K, V>(
    final override val key: K,
    override val value: V
) : Map.Entry<K, V> {
    final override fun equals(other: Any?): Boolean {
        if (other !is Map.Entry<*, *>) {
            return false
        }
        return other.key == this.key && other.value == this.value
    }

    final override fun hashCode(): Int {
        val k = key

        val h1 = k?.hashCode() ?: 0

        val v = value

        val h2 = v?.hashCode() ?: 0

        // For example, key hash 5 and value hash 3 give 6. A null key or value counts as 0.
        return h2 xor h1
    }

    open fun setValue(value: V): V {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    final override fun toString(): String {
        return "$key=$value"
    }
}
