/*
 * Function object that stores each selected gender into the given state, including null when no
 * gender is chosen.
 */
package app.onboarding2

import androidx.compose.runtime.MutableState
import com.jalrilia.UserGender

internal class GenderSetterLambda(
    private val stateFlow: MutableState<UserGender?>
) : (UserGender?) -> Unit {
    override operator fun invoke(selected: UserGender?) {
        stateFlow.value = selected
    }
}
