/*
 * Composable content for a lazy-list item that lets the user choose a filter entry from a list of
 * equipment entries. Choosing an entry stores it in state and then either opens the filter UI or
 * reports the entry as selected. A separate callback writes to selectedState and is passed to the
 * layout alongside the choice handler.
 */
package app.filter.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.jalrilia.filter.Filter
import app.data.db.FilterEntity

class FilterEquipmentContent(
    private val value: FilterEntity,
    private val state: MutableState<FilterEntity>,
    private val equipments: List<FilterEntity>,
    private val selectedState: MutableState<FilterEntity>,
    private val onFilterClick: (List<Filter>) -> Unit,
    private val filters: List<Filter>,
    private val onEquipmentSelected: (FilterEntity) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
            // This local shadows the constructor's value, so the layout receives both the fixed
            // entry (this.value) and the current entry from state.
            val value = state.value
            val onSelect = { newValue: FilterEntity ->
                state.value = newValue
                // An id of -1 hands the filters to onFilterClick instead of selecting the entry
                if (newValue.id == -1) {
                    onFilterClick(filters)
                }
                else {
                    onEquipmentSelected(newValue)
                }
            }
            // Keyed on selectedState, so the same lambda is reused across recompositions unless a
            // different state object is passed in.
            val onSelectedChanged = remember(selectedState) {
                { fe: FilterEntity ->
                    selectedState.value = fe
                    Unit
                }
            }

        FilterEquipmentContentLayout(this.value, value, equipments, onSelect, onSelectedChanged)
    }
}
