package app.ranking.ui

import app.filter.ui.FilterKey

/**
 * What a ranking orders its entries by. The first five follow the event types that
 * EventTypeMapper maps onto them, in that order (the ranking rows branch on the ordinal).
 * [filterTypes] lists the filters the ranking screen offers for the type; null offers none.
 */
enum class RankType(val filterTypes: List<FilterKey>? = null) {
    DURATION(RANKING_FILTERS),
    DISTANCE(RANKING_FILTERS),
    ELEVATION(RANKING_FILTERS),
    VIDEOS(RANKING_FILTERS),
    COUNTRY,
    SPEED(RANKING_FILTERS),
    WEIGHT(RANKING_FILTERS);

    companion object {
        /** The country ranking under the name the ranking view model reads it by: [COUNTRY] itself. */
        val RANK_COUNTRY = COUNTRY

        /**
         * A content's own ranking (its users' best times, the rank type the content's details open the full
         * ranking with) under the name the ranking view model reads it by: [DURATION] itself.
         */
        val RANK_USER = DURATION
    }
}

private val RANKING_FILTERS: List<FilterKey>
    get() = listOf(FilterKey.GENDER, FilterKey.AGE, FilterKey.EQUIPMENT)
