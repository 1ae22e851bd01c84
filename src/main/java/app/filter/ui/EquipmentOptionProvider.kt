package app.filter.ui

import com.jalrilia.filter.FilterOptionState

/**
 * Casts each result of a two-Int option lookup to an option state that holds equipment UI state.
 */
class EquipmentOptionProvider(provider: (Int, Int) -> FilterOptionState<*>?) : (Int, Int) -> FilterOptionState<FilterEquipmentUiState?> by { first: Int, second: Int ->
    provider(first, second) as FilterOptionState<FilterEquipmentUiState?>
}
