/*
 * Predicate returning true for every bottom sheet value except HalfExpanded.
 */
package app.browse.ui

import androidx.compose.material.ModalBottomSheetValue as SheetValue

internal object NotHalfExpandedPredicate : (SheetValue) -> Boolean {
    override fun invoke(sheetValue: SheetValue): Boolean = sheetValue != SheetValue.HalfExpanded

}
