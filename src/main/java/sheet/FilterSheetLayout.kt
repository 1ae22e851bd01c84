/*
 * Wraps a screen in a Material modal bottom sheet whose body is the filter screen. All filter
 * state lives with the caller, and this layout only forwards the lookups and callbacks.
 */
package sheet

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import app.data.db.FilterEntity
import app.filter.ui.FilterScreen
import app.state.UserContext
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.metric.UnitType

/**
 * A screen with the filter sheet below it: [content] is the screen, and the sheet (shown through
 * [sheetState]) is the filter screen over [filters], with the saved searches [presets].
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FilterSheetLayout(
    userContext: UserContext?,
    filters: List<Filter>,
    presets: List<FilterEntity>,
    onPresetSelected: (FilterEntity) -> Unit,
    onApply: (Map<Int, List<FilterOptionState<*>>>) -> Unit,
    onSave: (String) -> Unit,
    onDeletePreset: (FilterEntity) -> Unit,
    getStateFor: (Int, Int) -> FilterOptionState<*>?,
    onClear: (List<Filter>) -> Unit,
    onUpdate: (Filter, FilterOptionState<*>) -> Unit,
    sheetState: ModalBottomSheetState,
    unitType: UnitType,
    getDirtyCountFor: (Filter) -> Int,
    content: @Composable () -> Unit,
) {
    // FilterScreen takes its arguments by position, in an order unlike this function's parameters
    // (getStateFor before onDeletePreset and onSave, unitType last). Any reordering must follow
    // FilterScreen's signature, not this one.
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            FilterScreen(
                userContext, filters, presets, onPresetSelected, onApply, getStateFor,
                onDeletePreset, onSave, onClear, onUpdate, getDirtyCountFor, unitType,
            )
        },
        content = content,
    )
}
