/*
 * Wraps a class-keyed tag map so that two instances are equal and hash alike whenever their maps
 * hold equal entries.
 */
package app.imagepipeline

/** A map of tags keyed by their class. */
class Tags(
    val tags: Map<Class<*>, Any>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is Tags && tags == other.tags
    }

    override fun hashCode(): Int {
        return tags.hashCode()
    }

    override fun toString(): String {
        return "Tags(tags=$tags)"
    }

    companion object {
        /**
         * Shared instance holding no tags.
         */
        @JvmField val EMPTY = Tags(emptyMap())
    }
}
