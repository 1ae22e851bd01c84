package app.metrics

import O.C1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideSheetLauncher(
    private val bottomSheetState: C1_2,
    private val coroutineScope: CoroutineScope,
) : () -> Unit {
    /**
     * Returns at once. The suspending call runs later in coroutineScope.
     */
    override operator fun invoke() {
        coroutineScope.launch {
            bottomSheetState.c()
        }
    }
}
