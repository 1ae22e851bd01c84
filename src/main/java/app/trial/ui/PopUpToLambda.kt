package app.trial.ui

import w3.D_2

class PopUpToLambda : (D_2) -> Unit {
    /**
     * Takes no state, so the single shared instance serves every call.
     */
    override fun invoke(p1: D_2) {
        p1.a = true
    }

    companion object {
        val instance = PopUpToLambda()
    }
}
