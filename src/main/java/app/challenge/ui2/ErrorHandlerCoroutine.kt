package app.challenge.ui2

import com.jalrilia.UiState
import kotlinx.coroutines.flow.FlowCollector

class ErrorHandlerCoroutine(

) {
    // The error state is emitted to the collector
    public suspend operator fun invoke(
        flowCollector: FlowCollector<*>,
        throwable: Throwable
    ) {
        @Suppress("UNCHECKED_CAST")
        (flowCollector as FlowCollector<Any?>).emit(UiState.Error(throwable))
    }
}
