package app.metrics

import O.C1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShowSheetLauncher(
    private val bottomSheetState: C1_2,
    private val coroutineScope: CoroutineScope,
) : () -> Unit {
    /**
     * Does not wait: the call is launched in coroutineScope.
     */
    override operator fun invoke() {
        coroutineScope.launch {
            bottomSheetState.e()
        }
    }
}
