/*
 * Creates a new boolean Compose state that starts at false; under structural equality, writing an
 * equal value records no change.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

private object FalseStateProvider : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false, policy = structuralEqualityPolicy())
}
