/*
 * Loads one page of suspended sessions for a content type and writes the result into the view
 * model's UI state.
 */
package training.state

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import errors.report
import paging.buildPaginated
import com.jalrilia.ContentType
import com.jalrilia.UiState
import com.jalrilia.contentdetails.trainingConfiguration.suspendedSessions.SuspendedSessionsScreenViewModel

internal class SuspendedSessionsLoader(
    private val model: SuspendedSessionsScreenViewModel,
    private val page: Int,
    private val contentType: ContentType,
    private val refresh: Boolean,
) {

    /**
     * Suspends until the repository flow completes. buildPaginated receives an empty list, the
     * current UI state and the refresh flag. Errors are reported into uiState instead of being
     * thrown.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        model.sessionRepository
            .fetchSuspendedSessions(
                page,
                contentType,
                buildPaginated(
                    list = listOf(),
                    currentState = model.uiState.value,
                    isRefresh = refresh,
                ),
            )
            .catch { e ->
                e.report(model.uiState)
            }
            .collect {
                // Each emitted value replaces the state with a new Success. After catch reports an
                // error the flow ends, so nothing more is collected.
                model.uiState.value = UiState.Success(it)
            }
    }
}
