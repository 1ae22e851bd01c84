/*
 * Zero-argument action that runs a validator over the current form. On success, it hands the form
 * to `onValid` and launches `LoadPlaylistsAction`, which calls `hide()` on the coordinator. On
 * failure, it publishes the error map to `errors`.
 */
package app.playlist

import app.compose.ChallengeCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.playlist.form.PlaylistFormData
import androidx.compose.runtime.MutableState

class ValidatePlaylistForm(
    private val mapper: (PlaylistFormData) -> HashMap<String, String>,
    private val formState: MutableState<PlaylistFormData>,
    private val onValid: (PlaylistFormData) -> Unit,
    private val scope: CoroutineScope,
    private val errors: MutableState<HashMap<String, String>>,
    private val repository: ChallengeCoordinator,
) : () -> Unit {
    override fun invoke() {
        // Reads `formState.value` at call time, so edits made just before invoking are included.
        val validationErrors = mapper.invoke(formState.value)
        if (validationErrors.isEmpty()) {
            // `onValid` runs synchronously before the coroutine is launched. `errors` is not
            // cleared on this path, so earlier error entries stay in that state.
            onValid(formState.value)
            
            val launchOptions = LoadPlaylistsAction(repository)
            // Launches without waiting, so `invoke` returns before `hide()` runs.
            scope.launch { launchOptions(this) }
        } else {
            errors.value = validationErrors
        }
    }
}
