package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.playlist.form.PlaylistFormData

internal class MapLoadAction(
    private val mapper: (PlaylistFormData) -> HashMap<String, String>,
    private val selectedState: MutableState<PlaylistFormData>,
    private val onEmpty: (PlaylistFormData) -> Unit,
    private val scope: CoroutineScope,
    private val resultState: MutableState<HashMap<String, String>>,
    private val coordinator: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        val selected: PlaylistFormData = selectedState.value
        val mapped = mapper(selected)
        // An empty mapping leaves resultState at its previous value. Instead the selection goes to
        // onEmpty and hide() is launched.
        if (
            mapped.isEmpty()
        ) {
            onEmpty(
                selectedState.value,
            )
            // Not awaited, so invoke returns before hide() finishes.
            scope.launch {
                coordinator.hide()
            }
        } else {
            resultState.value = mapped
        }
    }
}
