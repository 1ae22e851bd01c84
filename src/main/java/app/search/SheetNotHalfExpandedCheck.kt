/*
 * Bottom-sheet confirmValueChange predicate that rejects only the HalfExpanded target, allowing
 * every other value.
 */
package app.search

import androidx.compose.material.ModalBottomSheetValue

object SheetNotHalfExpandedCheck : (ModalBottomSheetValue) -> Boolean {
    override fun invoke(value: ModalBottomSheetValue): Boolean {
        return value != ModalBottomSheetValue.HalfExpanded
    }
}
