/*
 * Lets DataStore replace corrupt stored data with whatever value the supplied function builds from
 * the exception.
 */
package data.corruption

import androidx.datastore.core.CorruptionException

class CorruptionHandler<T>(
    private val produceNewData: (CorruptionException) -> T
) : androidx.datastore.core.CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T {
        return produceNewData(ex)
    }
}
