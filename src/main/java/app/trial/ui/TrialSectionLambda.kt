package app.trial.ui

import Y.F0_2
import Y.l_2

class TrialSectionLambda(val state: Int, val changedFlags: Int) : (l_2, Int) -> Unit {
    /**
     * arg1 is ignored. TrialFooter gets the stored changedFlags with bit 0 set.
     */
    override fun invoke(composer: l_2, arg1: Int) {
        val flags = F0_2.a(changedFlags or 1)
        TrialFooter(state, flags, composer)
    }
}
