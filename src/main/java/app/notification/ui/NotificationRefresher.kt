/*
 * Loads a notification page through observeProfile and mirrors the flow into viewModel.state:
 * Loading at the start when needed, Success for each page, and Error on failure. The page request
 * is built from the state as it is before collection begins, so the Loading reset in onStart does
 * not affect that request.
 */
package app.notification.ui

import app.core2.NotificationItem
import app.request.pageRequest
import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.notification.NotificationViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update

/**
 * Обработчик обновления данных для NotificationViewModel.
 */
class NotificationRefresher(
    private val viewModel: NotificationViewModel,
    private val isRefreshing: Boolean,
    private val isFirstLaunch: Boolean
) {
    suspend fun refresh() {
        viewModel.profileRepository.observeProfile(
            true, pageRequest(
                emptyList(),
                viewModel.state.value,
                isRefreshing
            )
        )
        .onStart { RefreshingResetter(viewModel, isFirstLaunch, isRefreshing).reset() }
        .catch { error -> RefreshErrorStateSetter(viewModel).setError(error) }
        .collect(RefreshResultCollector(viewModel))
    }

    /**
     * Переводит состояние в загрузку при первом запуске, если это не обновление.
     */
    private class RefreshingResetter(
        private val viewModel: NotificationViewModel,
        private val isFirstLaunch: Boolean,
        private val isRefreshing: Boolean
    ) {
        suspend fun reset() {
            // Only a first launch that is not a refresh shows Loading. For example, (true, false)
            // sets Loading, while (true, true) and the loader's (false, false) keep the current
            // state until a result arrives.
            if (isFirstLaunch && !isRefreshing) {
                viewModel.state.update { UiState.Loading }
            }
        }
    }

    /**
     * Устанавливает состояние ошибки.
     */
    private class RefreshErrorStateSetter(private val viewModel: NotificationViewModel) {
        suspend fun setError(error: Throwable) {
            // catch only sees upstream errors, so an exception thrown inside the collector's
            // update is not turned into Error.
            viewModel.state.update { UiState.Error(error) }
        }
    }

    /**
     * Обрабатывает результат обновления - устанавливает Success.
     */
    private class RefreshResultCollector(private val viewModel: NotificationViewModel) : FlowCollector<ResourcePaginated<NotificationItem>> {
        override suspend fun emit(pagedData: ResourcePaginated<NotificationItem>) {
            viewModel.state.update { UiState.Success(pagedData) }
        }
    }
}
