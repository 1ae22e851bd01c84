package app.search.ui

import androidx.compose.runtime.mutableStateOf

/**
 * Singleton lambda creating the initial (true) state (non-capturing).
 */
object InitialStateLambda : () -> androidx.compose.runtime.MutableState<Boolean> {
    /**
     * Each call returns a new state, so holders never share one instance.
     */
    override fun invoke(): androidx.compose.runtime.MutableState<Boolean> =
        mutableStateOf(true)
}
