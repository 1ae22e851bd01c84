/*
 * Returns false only for HalfExpanded, like SheetNotHalfExpandedCheck; the search screen's sport
 * sheet uses it.
 */
package app.search

import androidx.compose.material.ModalBottomSheetValue

object SheetNotHalfExpandedGuard : (ModalBottomSheetValue) -> Boolean {
    override fun invoke(value: ModalBottomSheetValue): Boolean {
        return (value == ModalBottomSheetValue.HalfExpanded).not()
    }
}
