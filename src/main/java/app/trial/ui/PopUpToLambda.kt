/*
 * Pop-up options that set inclusive, so the target destination itself is also removed.
 */
package app.trial.ui

import androidx.navigation.PopUpToBuilder

class PopUpToLambda : (PopUpToBuilder) -> Unit {
    override fun invoke(p1: PopUpToBuilder) {
        p1.inclusive = true
    }

    companion object {
        val instance = PopUpToLambda()
    }
}
