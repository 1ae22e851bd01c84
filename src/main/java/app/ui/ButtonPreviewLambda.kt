/*
 * Invokable that calls UserService.preview with comp and F0_2.a of changedFlag with its lowest bit
 * set.
 */
package app.ui

import Y.F0_2
import Y.l_2

class ButtonPreviewLambda(
    val changedFlag: Int,
) : (l_2, Int) -> Unit {
    override fun invoke(comp: l_2, changed: Int) {
        UserService.preview(F0_2.a(changedFlag or 1), comp)
    }
}
