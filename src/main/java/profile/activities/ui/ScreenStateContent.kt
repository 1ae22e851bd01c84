/*
 * Holds the arguments of one ActivityCard call so that the call can run again later as a
 * composable lambda with whatever composer it is given.
 */
package profile.activities.ui

import Y.F0_2
import androidx.compose.runtime.Composer
import app.core.ScreenState

/**
 * The fields are stored as passed and forwarded to ActivityCard on each invoke.
 */
class ScreenStateContent(
    val uiState: ScreenState,
    val bitmask: Int,
    val content: Function0<Unit>,
    val changed: Int,
) : Function2<Composer, Int, Unit> {
    public override operator fun invoke(
        composer: Composer,
        changedFlags: Int,
    ) {
        // Re-runs the card with the captured flags, bit 1 forcing recomposition.
        ActivityCard(
            uiState = uiState,
            bitmask = bitmask,
            content = content,
            composer,
            F0_2.a(changed or 1),
        )
    }
}
