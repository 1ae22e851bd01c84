package app.equipment3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Re-runs Preview with the flags it was first called with.
class ComposableCallWrapper(
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // The stored flags get bit 1 set; the incoming flags are ignored.
        Preview(updateChangedFlags(changedFlags or 1), composer)
    }
}
