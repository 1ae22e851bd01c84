package app.metrics

import O.C1_2
import O.D1_2
import androidx.compose.runtime.snapshotFlow
import app.paging.BottomSheetContent
import app.paging.BottomSheetViewModel
import app.paging.FilterOrder
import app.paging.FilterVisibility
import kotlinx.coroutines.flow.FlowCollector

internal class SheetStateCollector(
    private val bottomSheetState: C1_2,
    private val viewModelState: BottomSheetViewModel,
) {
    /**
     * Suspends until cancelled, because a snapshot flow never completes on its own.
     */
    suspend operator fun invoke() {
        snapshotFlow(SheetStateProvider(bottomSheetState)).collect(
            SheetStateSink(
                viewModelState
            )
        )
    }

    private class SheetStateProvider(private val bottomSheetState: C1_2) :
        Function0<D1_2> {
        /**
         * The value is read inside the snapshot, so each change to it is emitted again.
         */
        override operator fun invoke() = bottomSheetState.c.g.value

    }

    private class SheetStateSink(private val viewModelState: BottomSheetViewModel) :
        FlowCollector<D1_2> {
        override suspend fun emit(value: D1_2) {
            // Only Hidden resets the view model to empty content and initial filters. Other states
            // do nothing.
            if (value == D1_2.Hidden) {
                viewModelState.showBottomSheet(
                    BottomSheetContent.BottomSheetEmptyContent,
                    FilterOrder.INITIAL,
                    FilterVisibility.INITIAL
                )
            }
        }
    }
}
