package app.browse.ui

import androidx.compose.runtime.Composable
import app.ResourcePaginated
import app.core.AppConfig
import app.ui.ErrorState
import com.jalrilia.Resource
import com.jalrilia.UiState

/**
 * A section whose page loads asynchronously: the header gets the number of items (0 until the page
 * has arrived), then come the loading content, the error, the empty content or the items. An idle
 * resource shows nothing.
 */
@Composable
fun <T> showAsyncContent(
    config: AppConfig,
    resource: UiState<ResourcePaginated<T>>,
    header: @Composable (count: Int) -> Unit = {},
    onResultListener: @Composable (List<T>) -> Unit,
    emptyContent: @Composable () -> Unit = {},
    loadingContent: @Composable () -> Unit = {},
) {
    when (resource) {
        is Resource.Success -> {
            val items = resource.data?.data.orEmpty()
            header(items.size)
            if (items.isEmpty()) emptyContent() else onResultListener(items)
        }
        is Resource.Loading -> {
            header(0)
            loadingContent()
        }
        is Resource.Error -> {
            header(0)
            ErrorState(config, resource.exception)
        }
        else -> Unit
    }
}
