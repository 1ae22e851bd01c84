/*
 * Wraps a JalriliaError call as a composable no-argument function object, so it fits a @Composable
 * () -> Unit slot with its arguments captured.
 */
package app

import androidx.compose.runtime.Composable
import app.state.ApplicationState
import com.jalrilia.JalriliaError
import com.jalrilia.MainViewModel

@Suppress("PrivatePropertyName")
class ComposableContentLambda(
    private val owner: ErrorType,
    private val viewModel: MainViewModel,
    private val uiState: ApplicationState
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        JalriliaError(owner, viewModel, uiState)
    }
}
