package app.multiplayer.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.functions.Function2

class EventParamsLambda(private val count: Int, private val offset: Int, private val label: String, private val flags: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Replays LabeledValue with the arguments captured at the last call, so recomposing this
        // scope redraws the same row.
        LabeledValue(count, offset, label, p1, updateChangedFlags(flags or 1))
    }
}
