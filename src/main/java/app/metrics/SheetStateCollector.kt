/*
 * Watches the bottom sheet's current value through a snapshot flow. Whenever that value becomes
 * Hidden, it resets the view model to empty content with the initial filter order and visibility.
 * The provider reads the state inside the snapshot, so each change emits a new value, and the sink
 * does the reset. invoke suspends for as long as it collects, so it needs its own coroutine.
 */
package app.metrics

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.snapshotFlow
import app.paging.BottomSheetContent
import app.paging.BottomSheetViewModel
import app.paging.FilterOrder
import app.paging.FilterVisibility
import kotlinx.coroutines.flow.FlowCollector

internal class SheetStateCollector(
    private val bottomSheetState: ModalBottomSheetState,
    private val viewModelState: BottomSheetViewModel,
) {
    suspend operator fun invoke() {
        // snapshotFlow emits the first value and then only changed ones, so the reset runs once
        // per move into Hidden, plus once at start if already hidden.
        snapshotFlow(SheetStateProvider(bottomSheetState)).collect(
            SheetStateSink(
                viewModelState
            )
        )
    }

    private class SheetStateProvider(private val bottomSheetState: ModalBottomSheetState) :
        Function0<ModalBottomSheetValue> {
        override operator fun invoke() = bottomSheetState.currentValue

    }

    private class SheetStateSink(private val viewModelState: BottomSheetViewModel) :
        FlowCollector<ModalBottomSheetValue> {
        override suspend fun emit(value: ModalBottomSheetValue) {
            // Expanded and HalfExpanded values cause no call.
            if (value == ModalBottomSheetValue.Hidden) {
                viewModelState.showBottomSheet(
                    BottomSheetContent.EmptyContent,
                    FilterOrder.INITIAL,
                    FilterVisibility.INITIAL
                )
            }
        }
    }
}
