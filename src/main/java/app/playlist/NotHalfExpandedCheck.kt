/*
 * Refuses every sheet move to HalfExpanded, so a sheet using it can only be hidden or fully
 * expanded.
 */
package app.playlist

import androidx.compose.material.ModalBottomSheetValue

internal object NotHalfExpandedCheck : (ModalBottomSheetValue) -> Boolean {
    override fun invoke(value: ModalBottomSheetValue): Boolean = value != ModalBottomSheetValue.HalfExpanded
}
