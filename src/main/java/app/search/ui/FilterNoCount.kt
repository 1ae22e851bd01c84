/*
 * Count function that gives zero for every filter, for rows without counts.
 */
package app.search.ui

import com.jalrilia.filter.Filter

object FilterNoCount : (Filter) -> Int {
    override fun invoke(filter: Filter): Int = 0
}
