/*
 * A shared action that ignores its form data, the default onFormSubmit handler.
 */
package app.playlist

import app.playlist.form.PlaylistFormData

internal object EmptyItemAction : (PlaylistFormData) -> Unit {
    override fun invoke(form: PlaylistFormData) {
    }
}
