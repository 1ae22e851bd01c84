package app.challenge.ui2

import com.jalrilia.UiState
import kotlinx.coroutines.flow.FlowCollector

class ErrorHandlerCoroutine(

) {
    // The error state is built but not emitted
    public suspend operator fun invoke(
        flowCollector: FlowCollector<*>,
        throwable: Throwable
    ) {
        UiState.Error(throwable)
    }
}
