/*
 * Stores each given playlist form data in the held nullable state, replacing any earlier
 * selection. It never writes null itself.
 */
package com.jalrilia.contentdetails

import androidx.compose.runtime.MutableState
import app.playlist.form.PlaylistFormData

internal class UpdateSelectedItem(
    private val stateHolder: MutableState<PlaylistFormData?>,
) : (PlaylistFormData) -> Unit {
    override fun invoke(it: PlaylistFormData) {
        stateHolder.value = it
    }
}
