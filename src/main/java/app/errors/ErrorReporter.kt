package app.errors

import com.jalrilia.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import logging.AppLogger

/**
 * Logs a failure and puts the screen state it belongs to in error.
 */
object ErrorReporter {
    fun <T> report(throwable: Throwable, uiState: MutableStateFlow<in T>) {
        AppLogger.logger.error(throwable)
        @Suppress("UNCHECKED_CAST")
        uiState.value = Resource.Error(throwable) as T
    }

    /** [report] for a failure that may be absent (a flow's completion cause): none is no error. */
    fun <T> postError(throwable: Throwable?, uiState: MutableStateFlow<in T>) {
        if (throwable != null) report(throwable, uiState)
    }
}
