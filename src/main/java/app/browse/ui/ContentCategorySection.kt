package app.browse.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.AppConfig
import app.showall.filter.LoadingScreen
import app.ui.ErrorState
import com.jalrilia.Resource
import com.jalrilia.UiState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory

/**
 * One row of the TV browse screen (BrowseScreenKt). It shows only when the selected content lists
 * [category]; then the header comes above the loading content, the error or, once the page has
 * arrived with items, the body and the footer. An idle state or an empty page shows nothing.
 */
@Composable
fun <T> ContentCategorySection(
    config: AppConfig,
    category: JalriliaContentCategory,
    selectedContent: JalriliaContent,
    uiState: UiState<List<T>>,
    header: @Composable () -> Unit = {},
    body: @Composable (List<T>) -> Unit,
    loading: @Composable () -> Unit = { LoadingScreen() },
    error: @Composable (Throwable) -> Unit = { ErrorState(config, it) },
    footer: @Composable () -> Unit = { Spacer(Modifier.height(16.dp)) },
) {
    if (!selectedContent.categories.contains(category)) return
    when (uiState) {
        is Resource.Loading -> {
            header()
            loading()
        }
        is Resource.Error -> {
            header()
            error(uiState.exception)
        }
        is Resource.Success -> {
            val items = uiState.data.orEmpty()
            if (items.isNotEmpty()) {
                header()
                body(items)
                footer()
            }
        }
        else -> Unit
    }
}
