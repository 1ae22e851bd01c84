/*
 * Makes a mutable state that starts as true when the captured list is empty. Structural equality
 * means writing an equal value triggers no recomposition.
 */
package app.filter.ui

import app.data.db.FilterEntity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

private class IsFilterListEmpty(
    private val filters: List<FilterEntity>
) : Function0<MutableState<Boolean>> {
    override fun invoke(
    ): MutableState<Boolean> {
        return mutableStateOf(filters.isEmpty(), structuralEqualityPolicy())
    }
}
