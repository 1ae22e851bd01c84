/*
 * Base view model that holds a loader state as a StateFlow starting at IDLE and offers a coroutine
 * exception handler. Callers change the state through setState. When exceptionHandler is attached
 * to a launched coroutine, an uncaught failure launches a new coroutine in viewModelScope that
 * sets ERROR, waits 500 ms, then sets IDLE.
 */
package app.settings.training

import androidx.lifecycle.viewModelScope
import app.core.AppConfig
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler
import app.ui.LoaderState
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

open class StatefulViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler
) : ContentViewModel(jalriliaContext, applicationStateHandler) {
    /**
     * The mutable flow stays private, so outside code reads the read-only state and can write only
     * through setState.
     */
    private val stateFlow = MutableStateFlow(LoaderState.IDLE)
    val state = stateFlow.asStateFlow()
    fun setState(newState: LoaderState) {
        stateFlow.update { newState }
    }
    val exceptionHandler = ErrorHandler()

    // Shows the error state for a short moment, then goes back to idle.
    inner class ErrorHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModelScope.launch {
                setState(LoaderState.ERROR)
                delay(500)
                setState(LoaderState.IDLE)
            }
        }
    }

}
