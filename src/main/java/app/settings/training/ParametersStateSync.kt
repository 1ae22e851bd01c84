/*
 * Copies the current parameters into a nullable holder.
 */
package app.settings.training

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalrilia.api.helper.model.me.ParametersModel

internal suspend fun ParametersStateSync(
    parametersState: State<ParametersModel>,
    mutableParameters: MutableState<ParametersModel?>,
) {
    // One snapshot: later changes to parametersState reach mutableParameters only when this runs
    // again.
    mutableParameters.value = parametersState.value
}
