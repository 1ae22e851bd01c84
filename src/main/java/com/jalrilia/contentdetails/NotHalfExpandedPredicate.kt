/*
 * Accepts every bottom-sheet value except HalfExpanded, so confirmValueChange rejects any move to
 * half height.
 */
package com.jalrilia.contentdetails

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue

@OptIn(ExperimentalMaterialApi::class)
internal object NotHalfExpandedPredicate {
    fun test(it: ModalBottomSheetValue): Boolean = it != ModalBottomSheetValue.HalfExpanded
}
