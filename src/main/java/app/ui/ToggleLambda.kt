/*
 * Replays ToggleComposables.ToggleSwitch with stored arguments as a (Composer, Int) function.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class ToggleLambda(
    val enabled: Boolean,
    val flags: Int,
    val mask: Int
) : Function2<Composer, Int, Unit> {

    /**
     * The changed argument is unused; flags gets its lowest bit set before updateChangedFlags.
     */
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        ToggleComposables.ToggleSwitch(
            updateChangedFlags(flags or 1),
            mask,
            composer,
            enabled
        )
    }
}
