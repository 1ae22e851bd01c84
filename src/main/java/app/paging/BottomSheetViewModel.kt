/*
 * Base view model that keeps the bottom sheet's content, FilterOrder and FilterVisibility in one
 * StateFlow, exposed read-only as uiState; showBottomSheet replaces the whole state at once.
 */
package app.paging

import androidx.lifecycle.viewModelScope
import app.core.AppConfig
import app.settings.ApplicationStateHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class BottomSheetViewModel (
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler
) : ContentViewModel(jalriliaContext, applicationStateHandler) {
    data class BottomSheetUiState(
        val bottomSheetContent: BottomSheetContent = BottomSheetContent.EmptyContent,
        val bottomSheetType: FilterOrder = FilterOrder.INITIAL,
        val bottomSheetActionType: FilterVisibility = FilterVisibility.INITIAL,
    )

    /**
     * Starts as EmptyContent with both filter fields INITIAL, so collectors see a defined value
     * before any call.
     */
    private val mutableState = MutableStateFlow(BottomSheetUiState())
    val uiState: StateFlow<BottomSheetUiState> = mutableState.asStateFlow()

    fun showBottomSheet(bottomSheetContent: BottomSheetContent, bottomSheetType: FilterOrder, bottomSheetActionType: FilterVisibility) {
        viewModelScope.launch {
            // The update ignores the previous state, so every call sets all three fields and none
            // carry over from earlier calls.
            mutableState.update {
                BottomSheetUiState(bottomSheetContent, bottomSheetType, bottomSheetActionType)
            }
        }
    }
}
