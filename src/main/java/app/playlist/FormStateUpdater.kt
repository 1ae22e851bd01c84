/*
 * Function object that writes a whole new `PlaylistFormData` into a Compose `MutableState`.
 */
package app.playlist

import app.playlist.form.PlaylistFormData
import androidx.compose.runtime.MutableState

class FormStateUpdater(
    private val formState: MutableState<PlaylistFormData>,
) : (PlaylistFormData) -> Unit {
    /**
     * Replaces the entire value rather than merging fields, so callers pass the full updated form.
     */
    override fun invoke(formData: PlaylistFormData) {
        formState.value = formData
    }
}
