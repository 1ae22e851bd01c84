/*
 * Function object that writes each chosen weight integer into the given mutable state.
 */
package app.onboarding2

import androidx.compose.runtime.MutableState

internal class WeightSetterLambda(
    private val weightState: MutableState<Int>
) : (Int) -> Unit {
    override operator fun invoke(choice: Int) {
        weightState.value = choice
    }
}
