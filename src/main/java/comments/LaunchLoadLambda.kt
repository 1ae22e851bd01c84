package comments

import W.M4_2
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchLoadLambda(
    private val scope: CoroutineScope,
    private val repository: M4_2,
    private val isLoading: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The completion handler also runs on failure or cancellation; isLoading is cleared only when
     * c() returns false.
     */
    override fun invoke() {
        scope.launch {
            repository.b()
        }.invokeOnCompletion { throwable ->
            if (!repository.c()) {
                isLoading.value = false
            }
        }
    }
}
