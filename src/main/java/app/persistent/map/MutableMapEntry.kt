/*
 * Represents an entry yielded while a builder map is iterated. Its setValue writes through to that
 * builder as well as to itself, and keeps the iterator that is walking the map in step.
 */
package app.persistent.map

class MutableMapEntry<K, V>(
    val parentIterator: EntryFactory<K, V>,
    key: K,
    currentValue: V
) : MapEntry<K, V>(key, currentValue), MutableMap.MutableEntry<K, V> {

    override var value: V = currentValue

    @Suppress("UNCHECKED_CAST")
    override fun setValue(newValue: V): V {
        val oldValue = this.value
        this.value = newValue

        val entryFactory = this.parentIterator
        val builderIterator = entryFactory.baseIterator
        val operationMap = builderIterator.builder

        val k = this.key
        // If the key is no longer in the map, only this entry's value changes, and the map and the
        // iterator are left alone.
        if (operationMap.containsKey(k)) {
            val hasNext = builderIterator.hasNextFlag

            if (hasNext) {
                // Same guard as reading the iterator's current key.
                if (!hasNext) {
                    throw NoSuchElementException()
                }
                val nodeIterator = builderIterator.iterators[builderIterator.index]
                val currentKey = nodeIterator.buffer[nodeIterator.index]

                operationMap[this.key] = newValue

                val primaryHash = currentKey?.hashCode() ?: 0
                val shift = 0
                val rootNode = operationMap.node

                // The iterator's path is found again from the root node read after the put. It
                // follows the current key's hash from shift 0, and a null key hashes as 0.
                builderIterator.resetPath(
                    primaryHash,
                    rootNode,
                    currentKey as K,
                    shift
                )
            } else {
                operationMap[this.key] = newValue
            }

            // Runs in both branches and copies the map's modCount after the write into
            // expectedModCount.
            builderIterator.expectedModCount = operationMap.modCount
        }

        return oldValue
    }
}
