package app.contentdetails

import app.core.AppConfig
import app.ui.ErrorState
import app.ui.NoContentMessage
import androidx.compose.runtime.Composable
import com.jalrilia.UiState
import com.jalrilia.UiState.Views.errorView
import com.jalrilia.UiState.Views.loadingView
import com.jalrilia.UiState.Views.showWhen
import com.jalrilia.UiState.Views.successNotEmptyView

/**
 * Generic data state composable.
 *
 * A highly flexible composable that handles different data states (loading, empty, error, content)
 * with customizable UI for each state.
 *
 * @param data The UiState containing the data to be displayed
 * @param onValue Composable function to render when data is available
 * @param onEmpty Composable function to render when data list is empty
 * @param onError Composable function to render when an error occurs
 * @param onLoading Composable function to render when loading (default empty)
 */
@Composable
fun <T> DataState(
    jalriliaContext: AppConfig,
    data: UiState<T>,
    onValue: @Composable (T) -> Unit,
    onEmpty: @Composable () -> Unit = { NoContentMessage(appConfig = jalriliaContext) },
    onError: @Composable (Throwable) -> Unit = { ErrorState(jalriliaContext, it) },
    onLoading: @Composable () -> Unit = {}
) {

    // All four view helpers are called on every recomposition, in this order. If more than one of
    // them renders, their content is emitted in this sequence.
    data.showWhen { onEmpty() }
    data.successNotEmptyView { onValue(it) }
    data.errorView { onError(it) }
    data.loadingView { onLoading() }
}


/**
 * DataState with default loading, error, and empty states
 *
 * @param data The UiState containing the data to be displayed
 * @param onValue Composable function to render when data is available
 * @param onEmpty Composable function to render when data list is empty
 */
@Composable
fun <T> DataStateWithDefaults(
    jalriliaContext: AppConfig,
    data: UiState<T>,
    onValue: @Composable (T) -> Unit,
    onEmpty: @Composable () -> Unit = {
        NoContentMessage(appConfig = jalriliaContext)
    }
) {
    // onError is not passed, so errors fall back to ErrorState with the same jalriliaContext.
    // Loading shows nothing.
    DataState(
        jalriliaContext = jalriliaContext,
        data = data,
        onValue = onValue,
        onEmpty = onEmpty,
        onLoading = {}
    )
}
