package app.metrics

import app.paging.BottomSheetViewModel

internal class SheetStateEffect(
    private val uiState: BottomSheetViewModel.BottomSheetUiState,
    private val onHide: () -> Unit,
    private val onShow: () -> Unit,
    private val onDelay: (Long) -> Unit,
) {
    /**
     * Runs at most one callback. Ordinals above 3 are ignored.
     */
    operator fun invoke() {
        // The action type is matched by ordinal; ordinal 0 does nothing
        when (uiState.bottomSheetActionType.ordinal) {
            1 -> onHide()
            2 -> onShow()
            // The delay is fixed at 3000 ms, which is 3 seconds.
            3 -> onDelay(3000L)
        }
    }
}
