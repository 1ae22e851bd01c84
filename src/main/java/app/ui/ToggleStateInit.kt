/*
 * Creates a new boolean Compose state that starts at false; under structural comparison, equal
 * writes record no change.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

private object ToggleStateInit : () -> MutableState<Boolean> {
    override operator fun invoke() = mutableStateOf(false, structuralEqualityPolicy())
}
