package app.mapsearch

import O.D1_2

/**
 * Same rule as SHEET_NOT_HALF_EXPANDED_CHECK. Used for the sport sheet state.
 */
internal val sheetNotHalfExpanded: (D1_2) -> Boolean = { it != D1_2.HalfExpanded }

object SheetNotHalfExpandedPredicate : (D1_2) -> Boolean by sheetNotHalfExpanded
