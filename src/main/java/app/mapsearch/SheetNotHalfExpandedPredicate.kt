/*
 * Returns false only for HalfExpanded; it is the confirmValueChange check of the sport sheet
 * state.
 */
package app.mapsearch

import androidx.compose.material.ModalBottomSheetValue

internal val sheetNotHalfExpanded: (ModalBottomSheetValue) -> Boolean = { it != ModalBottomSheetValue.HalfExpanded }

object SheetNotHalfExpandedPredicate : (ModalBottomSheetValue) -> Boolean by sheetNotHalfExpanded
