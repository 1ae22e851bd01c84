/*
 * Implements a read-only map over a trie of PrivacySettingsHolder nodes. Lookups hash the key and
 * descend from node at shift 0. Each access to entries, keys or values builds a new view object
 * over this map. size is stored rather than counted, so it must match the nodes given. equals
 * compares node by node only when the other map is a PersistentHashMap or
 * PersistentHashMapBuilder. Any other map falls back to AbstractMap's entry comparison.
 */
package app.persistent.map

import app.persistent.PersistentMap
import app.persistent.PersistentMapBuilder
import app.persistent.PersistentNodeBase
import kotlin.collections.AbstractMap

class PersistentHashMap<K, V>(
    val node: PrivacySettingsHolder<K, V>,
    override val size: Int
) : AbstractMap<K, V>() {

    override val entries: Set<Map.Entry<K, V>>
        get() = ChallengeStatus(this)

    override fun containsKey(key: K): Boolean =
        node.containsKey(key.hashCode(), 0, key)

    override fun get(key: K): V? =
        node.get(key.hashCode(), 0, key)

    override val keys: Set<K>
        get() = ProfileDetails(this)

    override val values: Collection<V>
        get() = ConfidentialitySettings(this)

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Map<*, *>) return false
        // Maps of different sizes are ruled unequal before any node is walked.
        if (size != other.size) return false

        val isEqual = when (other) {
            is PersistentMap<*, *> -> return super.equals(other)
            // These two types are compared entry by entry.
            is PersistentMapBuilder<*, *> -> return super.equals(other)
            is PersistentHashMap<*, *> -> node.equalsWith(other.node, KeyEqualityPredicate)
            is PersistentHashMapBuilder<*, *> -> node.equalsWith(other.node, ValueEqualityPredicate)
            else -> return super.equals(other)
        }

        return isEqual
    }

    /**
     * Uses AbstractMap's hash, so the hash stays consistent with the entry-by-entry equals
     * fallback above.
     */
    override fun hashCode(): Int = super.hashCode()

    object NullKeyPredicate : Function2<Any?, PersistentNodeBase<out Any?, out Any?>, Boolean> {
        override fun invoke(value: Any?, node: PersistentNodeBase<out Any?, out Any?>): Boolean {
            return value == null
        }
    }

    object KeyEqualityPredicate : Function2<Any?, Any?, Boolean> {
        override fun invoke(first: Any?, second: Any?): Boolean {
            return first == second
        }
    }

    object ValueEqualityPredicate : Function2<Any?, Any?, Boolean> {
        override fun invoke(first: Any?, second: Any?): Boolean {
            return first == second
        }
    }

    companion object {
        /**
         * A single empty map over PrivacySettingsHolder.EMPTY, with size 0.
         */
        @JvmField
        val EMPTY: PersistentHashMap<Any?, Any?> = PersistentHashMap(PrivacySettingsHolder.EMPTY, 0)
    }
}
