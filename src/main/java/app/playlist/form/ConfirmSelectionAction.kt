package app.playlist.form

import Y.l0_2
import Y.m0_2

 class ConfirmSelectionAction(
    val onChanged: (Int) -> Unit,
    val stateHolder: l0_2,
    val flag: m0_2<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // M() is reported before flag is cleared, so the callback still sees true.
        onChanged(stateHolder.M())
        flag.setValue(false)
    }
}
