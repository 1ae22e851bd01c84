/*
 * Checks that the error handler, called from a flow's catch block with the collector and the
 * exception, emits exactly one error state holding that exception.
 */
package app.challenge.ui2

import com.jalrilia.UiState
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.IOException

class ErrorHandlerCoroutineTest {

    @Test
    fun anUpstreamFailureReachesTheCollectorAsAnErrorState() = runBlocking {
        val failure = IOException("no network")

        // The flow throws before emitting anything, so the handler's emission is the only value
        // collected.
        val states = flow<UiState<Int>> { throw failure }
            .catch { ErrorHandlerCoroutine()(this, it) }
            .toList()

        assertEquals(listOf(UiState.Error(failure)), states)
    }
}
