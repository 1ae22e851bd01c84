/*
 * Function object that writes each picked Calendar into the given Compose state, replacing the
 * previous value.
 */
package app.onboarding2

import androidx.compose.runtime.MutableState
import java.util.Calendar

internal class BirthdaySetterLambda(
    private val stateFlow: MutableState<Calendar>
) : (Calendar) -> Unit {
    override operator fun invoke(selected: Calendar) {
        stateFlow.value = selected
    }
}
