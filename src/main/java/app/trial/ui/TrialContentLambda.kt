package app.trial.ui

import Y.F0_2
import Y.l_2

class TrialContentLambda(val mode: Int, val title: String, val message: String, val flags: Int) : (l_2, Int) -> Unit {
    /**
     * arg1 is ignored. InfoCard gets the stored flags with bit 0 set.
     */
    override fun invoke(composer: l_2, arg1: Int) {
        val flags = F0_2.a(flags or 1)
        InfoCard(mode, flags, composer, title, message)
    }
}
