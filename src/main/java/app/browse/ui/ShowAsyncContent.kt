package app.browse.ui

import androidx.compose.runtime.Composable
import app.ResourcePaginated
import app.core.AppConfig
import app.ui.ErrorState
import com.jalrilia.Resource
import com.jalrilia.UiState

/**
 * Shows one paginated section by its state: the header (given the number of loaded items) and the
 * list, or emptyContent for an empty page; placeholder while loading; ErrorState on an error.
 * Idle shows nothing.
 */
@Composable
fun <T> showAsyncContent(
    config: AppConfig,
    resource: UiState<ResourcePaginated<T>>,
    header: @Composable (count: Int) -> Unit = {},
    onResultListener: @Composable (List<T>) -> Unit,
    emptyContent: @Composable () -> Unit = {},
    loadingContent: @Composable () -> Unit = {},
    placeholder: @Composable () -> Unit = loadingContent,
) {
    when (resource) {
        is Resource.Success -> {
            val items = resource.data?.data.orEmpty()
            header(items.size)
            if (items.isEmpty()) emptyContent() else onResultListener(items)
        }
        is Resource.Loading -> placeholder()
        is Resource.Error -> ErrorState(config, resource.exception)
        else -> Unit
    }
}
