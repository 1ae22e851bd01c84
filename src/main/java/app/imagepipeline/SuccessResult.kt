/*
 * Carries the drawable of a finished request together with its data source, cache keys and
 * sampling and placeholder flags. Equality and hashing are by value over all seven properties.
 */
package app.imagepipeline

import android.graphics.drawable.Drawable
import coil.memory.MemoryCache
import source.DataSource

/** Result of a request that produced a [Drawable]. */
class SuccessResult(
    override val drawable: Drawable,
    override val request: ImageRequest,
    val dataSource: DataSource,
    val memoryCacheKey: MemoryCache.Key?,
    val diskCacheKey: String?,
    val isSampled: Boolean,
    val isPlaceholderCached: Boolean
) : ImageResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equal only when every property matches; the nullable cache keys are compared with ==, so
        // two null keys count as equal.
        return other is SuccessResult &&
                drawable == other.drawable &&
                request == other.request &&
                dataSource == other.dataSource &&
                memoryCacheKey == other.memoryCacheKey &&
                diskCacheKey == other.diskCacheKey &&
                isSampled == other.isSampled &&
                isPlaceholderCached == other.isPlaceholderCached
    }

    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + dataSource.hashCode()
        // A null key contributes 0, which keeps the hash consistent with equals treating two null
        // keys as equal. Each step multiplies the running value by 31 before adding the next
        // field's hash.
        result = 31 * result + (memoryCacheKey?.hashCode() ?: 0)
        result = 31 * result + (diskCacheKey?.hashCode() ?: 0)
        result = 31 * result + isSampled.hashCode()
        result = 31 * result + isPlaceholderCached.hashCode()
        return result
    }
}
