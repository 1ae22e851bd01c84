package search

import app.filter.ui.FilterTag
import com.jalrilia.SceneryType

/**
 * The source of the tags that the tag filter offers: the sceneries, keyed by their lower-case
 * name. The code names no backend ids for them, so a tag's id is its scenery's position, from 1.
 */
class SearchDebouncer {
    fun getTags(): Iterable<FilterTag> =
        SceneryType.entries.map { FilterTag(it.ordinal + 1, it.name.lowercase(), it.titleRes) }
}
