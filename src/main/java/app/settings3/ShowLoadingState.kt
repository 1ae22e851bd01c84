/*
 * Composable body that sets the screen state to LOADING unless the group is skipped.
 */
package app.settings3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class ShowLoadingState(private val screenState: MutableState<ScreenState>) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skipped only when changed masked with 0xb equals 2 and the composer can skip. For
        // example, changed 3 gives 3, so LOADING is set.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            screenState.value = ScreenState.LOADING
        }
    }
}
