/*
 * Toggle callback keyed on the filter flag. When filter is expanded, it collapses filter, account
 * and menu; otherwise it expands account and menu and clears contest.
 */
package app.training

import androidx.compose.runtime.MutableState

private class ToggleStateLambda(
    private val filterExpanded: MutableState<Boolean>,
    private val accountExpanded: MutableState<Boolean>,
    private val menuExpanded: MutableState<Boolean>,
    private val contestToggled: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        if (filterExpanded.value) {
            filterExpanded.value = false
            accountExpanded.value = false
            menuExpanded.value = false
        } else {
            accountExpanded.value = true
            contestToggled.value = false
            menuExpanded.value = true
        }
    }
}
