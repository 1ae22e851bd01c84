/*
 * Approves any sheet value except HalfExpanded, so a modal sheet using it cannot settle half
 * expanded.
 */
package app.mapsearch

import androidx.compose.material.ModalBottomSheetValue

internal val SHEET_NOT_HALF_EXPANDED_CHECK: (ModalBottomSheetValue) -> Boolean = { it != ModalBottomSheetValue.HalfExpanded }

object SheetNotHalfExpandedCheck : (ModalBottomSheetValue) -> Boolean by SHEET_NOT_HALF_EXPANDED_CHECK
