package app.mapsearch

import O.D1_2

/**
 * Rejects only HalfExpanded. Used as the modal sheet's state check.
 */
internal val SHEET_NOT_HALF_EXPANDED_CHECK: (D1_2) -> Boolean = { it != D1_2.HalfExpanded }

object SheetNotHalfExpandedCheck : (D1_2) -> Boolean by SHEET_NOT_HALF_EXPANDED_CHECK
