/*
 * Writes each received search term into the shared termState, replacing the previous value.
 */
package app.search

import androidx.compose.runtime.MutableState

internal class SearchTermSetter(
    private val termState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(searchTerm: String) {
        termState.value = searchTerm
    }
}
