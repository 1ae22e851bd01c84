/*
 * Creates a new Compose state that holds an empty list; under structural equality, writing an
 * equal list records no change.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

private object EmptyListStateInit : () -> MutableState<List<Any>> {
    override operator fun invoke(): MutableState<List<Any>> = mutableStateOf(emptyList(), structuralEqualityPolicy())
}
