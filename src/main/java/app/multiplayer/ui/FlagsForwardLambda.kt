package app.multiplayer.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.functions.Function2

class FlagsForwardLambda(private val flags: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Rebuilds EmptyState on recomposition with the captured flags, with bit 1 ORed in before
        // updateChangedFlags adjusts the mask.
        EmptyState(updateChangedFlags(flags or 1), p1)
    }
}
