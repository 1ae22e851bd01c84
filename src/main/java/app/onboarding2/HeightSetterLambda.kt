/*
 * Function object that writes each chosen height integer into the given mutable state.
 */
package app.onboarding2

import androidx.compose.runtime.MutableState

internal class HeightSetterLambda(
    private val importanceDot: MutableState<Int>
) : (Int) -> Unit {
    override operator fun invoke(choice: Int) {
        importanceDot.value = choice
    }
}
