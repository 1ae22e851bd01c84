/*
 * Reports a row toggle by pairing the given key with this row's checked state.
 */
package app.settings.language

import androidx.compose.runtime.State

internal class LanguageToggleHandler(
    private val onToggle: (Pair<String, Boolean>) -> Unit,
    private val toggleMap: Map<String, Boolean>,
    private val languageCode: String,
    private val languageState: State<LanguageState>
) : (String) -> Unit {

    override fun invoke(key: String) {
        // Uses this row's languageCode, not key, and falls back to a match with the active
        // language.
        val isChecked = toggleMap[languageCode]
            ?: (languageCode == languageState.value.currentLanguage)

        val pair = key to isChecked
        onToggle(pair)
    }
}
