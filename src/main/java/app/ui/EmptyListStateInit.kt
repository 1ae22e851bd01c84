package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import Y.x1_2

private object EmptyListStateInit : () -> MutableState<List<Any>> {
    /**
     * Each call starts a new state with an empty list, never null.
     */
    override operator fun invoke(): MutableState<List<Any>> = mutableStateOf(emptyList(), x1_2.a)
}
