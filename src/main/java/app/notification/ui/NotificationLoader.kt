/*
 * Marks notifications as read through a repository flow. For each value that flow emits, it
 * launches a refresh in the view model scope with both flags false. Any upstream failure becomes a
 * generic unknown-error message.
 */
package app.notification.ui

import androidx.lifecycle.viewModelScope
import app.devicedata.ErrorMessages
import app.resource.ResourceErrorType
import com.jalrilia.notification.NotificationViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * Загрузчик данных для NotificationViewModel.
 */
class NotificationLoader(private val viewModel: NotificationViewModel) {
    suspend fun load() {
        viewModel.profileRepository.markNotificationsRead()
            .catch {
                // The thrown error is not inspected, so every failure shows the same message, and
                // the flow then completes without emitting.
                LoadErrorHandler(viewModel).handle()
            }
            .collect(LoadResultCollector(viewModel))
    }

    /**
     * Обработчик ошибок загрузки.
     */
    private class LoadErrorHandler(private val viewModel: NotificationViewModel) {
        fun handle() {
            val message = ErrorMessages.create(
                ResourceErrorType.UNKNOWN_ERROR
            )
            viewModel.showMessage(message)
        }
    }

    /**
     * Обработчик результата загрузки - инициирует обновление (refresh).
     */
    private class LoadResultCollector(private val viewModel: NotificationViewModel) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // The refresh is launched rather than called, so emit returns at once and load() can
            // finish before the refresh does.
            viewModel.viewModelScope.launch {
                NotificationRefresher(viewModel, false, false).refresh()
            }
        }
    }
}
