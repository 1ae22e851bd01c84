package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

// Restart lambda that calls OrSignInWithDivider again with the captured arguments.
class ContentLambda(
    @JvmField val color: Long,
    @JvmField val changedFlags: Int,
    @JvmField val text: String,
    @JvmField val flags: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Arguments go in the callee's order, not field order; "or 1" forces the call to re-run.
        OrSignInWithDivider(updateChangedFlags(changedFlags or 1), flags, color, composer, text)
    }
}
