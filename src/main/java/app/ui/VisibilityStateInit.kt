package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import Y.x1_2

private object VisibilityStateInit : () -> MutableState<Boolean> {
    /**
     * Each call builds a fresh state starting at false, never shared.
     */
    override operator fun invoke() = mutableStateOf(false, x1_2.a)
}
