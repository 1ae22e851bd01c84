package comments

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class LaunchLoadLambda(
    private val scope: CoroutineScope,
    private val repository: SheetState,
    private val isLoading: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The completion handler also runs on failure or cancellation; isLoading is cleared only when
     * isVisible is false.
     */
    override fun invoke() {
        scope.launch {
            repository.hide()
        }.invokeOnCompletion { throwable ->
            if (!repository.isVisible) {
                isLoading.value = false
            }
        }
    }
}
