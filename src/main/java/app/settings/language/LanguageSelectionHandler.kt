/*
 * Records a tapped language as the screen's selection, then forwards the same pair to the outer
 * selection callback.
 */
package app.settings.language

import androidx.compose.runtime.MutableState

internal class LanguageSelectionHandler(
    private val selectedLanguage: MutableState<String>,
    private val onSelected: (Pair<String, Boolean>) -> Unit
) : (Pair<String, Boolean>) -> Unit {

    override fun invoke(selection: Pair<String, Boolean>) {
        selectedLanguage.value = selection.first
        onSelected(selection)
    }
}
