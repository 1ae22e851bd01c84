/*
 * Walks a trie depth first, using one HeartRateSettingsState per level in iterators. Each one
 * holds a node's buffer, how many leading slots are data, and a position. index names the level
 * whose iterator yields the next element. After each next(), advance() moves to the next level
 * that still has data, going down into child nodes stored after the data slots and climbing back
 * up when a level runs out. hasNextFlag becomes false once level 0 is used up, and from then on
 * next() throws.
 */
package app.persistent.map

abstract class TrieNodeBaseIterator<K, V, T>(
    node: PrivacySettingsHolder<K, V>,
    val iterators: Array<HeartRateSettingsState<K, V, T>>
) : Iterator<T> {

    var index = 0
    var hasNextFlag = true

    init {
        val firstIterator = iterators[0]
        val initialBuffer = node.buffer
        // The number of data slots is twice the bits set in dataMap. For example, dataMap 0b1011
        // gives 6 slots.
        val bufferSize = Integer.bitCount(node.dataMap) * 2

        firstIterator.buffer = initialBuffer
        firstIterator.dataSize = bufferSize
        firstIterator.index = 0

        index = 0
        // Moves to the first element, so an empty root makes hasNextFlag false straight away.
        advance()
    }

    fun advance() {
        var currentIndex = index
        val currentIterator = iterators[currentIndex]

        if (currentIterator.index < currentIterator.dataSize) return

        while (currentIndex > -1) {
            var nextLeafIndex = findLeafIndex(currentIndex)
            if (nextLeafIndex == -1) {
                val iterator = iterators[currentIndex]
                if (iterator.index < iterator.buffer.size) {
                    iterator.index += 1
                    nextLeafIndex = findLeafIndex(currentIndex)
                }
            }

            if (nextLeafIndex != -1) {
                index = nextLeafIndex
                return
            }

            if (currentIndex > 0) {
                // The parent's position steps past the child node that was just used up.
                iterators[currentIndex - 1].index += 1
            }

            val finalIterator = iterators[currentIndex]
            finalIterator.buffer = PrivacySettingsHolder.EMPTY.buffer
            finalIterator.dataSize = 0
            finalIterator.index = 0
            currentIndex -= 1
        }

        hasNextFlag = false
    }

    fun findLeafIndex(level: Int): Int {
        val iterator = iterators[level]

        if (iterator.index < iterator.dataSize) {
            return level
        }

        val buffer = iterator.buffer
        val nodeIndex = iterator.index

        if (nodeIndex < buffer.size) {
            @Suppress("UNCHECKED_CAST")
            val nextNode = buffer[nodeIndex] as PrivacySettingsHolder<K, V>

            // At level 6 the child's whole buffer counts as data. At other levels only twice its
            // dataMap bit count does.
            if (level == 6) {
                val nextIterator = iterators[level + 1]
                nextIterator.buffer = nextNode.buffer
                nextIterator.dataSize = nextNode.buffer.size
                nextIterator.index = 0
            } else {
                val nextIterator = iterators[level + 1]
                nextIterator.buffer = nextNode.buffer
                nextIterator.dataSize = Integer.bitCount(nextNode.dataMap) * 2
                nextIterator.index = 0
            }

            return findLeafIndex(level + 1)
        }

        return -1
    }

    final override fun hasNext() = hasNextFlag

    override fun next(): T {
        if (!hasNextFlag) throw NoSuchElementException()

        val result = iterators[index].next()
        advance()
        return result
    }

    open fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
