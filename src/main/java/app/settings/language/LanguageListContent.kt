/*
 * Renders one checkable row per entry of the lang_names string array, treating each entry as a
 * language code. Each row's checked state comes from the toggle registry map and falls back to
 * whether the code is the active language. Taps go through LanguageSelectionHandler, which records
 * the choice before forwarding it.
 */
package app.settings.language

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.unit.dp
import app.onboarding3.ToggleControl

@Composable
internal fun LanguageListContent(
    toggleStates: Map<String, Boolean>,
    onToggle: (Pair<String, Boolean>) -> Unit,
    onSelected: (Pair<String, Boolean>) -> Unit,
    languageState: State<LanguageState>,
    selectedLanguage: MutableState<String>
) {
    val languages = stringArrayResource(R.array.lang_names)

    languages.forEach { code ->
        Spacer(modifier = Modifier.height(8.dp))

        // With an empty map and current language "en", only the "en" row starts checked.
        val isChecked = toggleStates[code]
            ?: (code == languageState.value.currentLanguage)

        // Kept across recompositions for each row and rebuilt only when onSelected changes.
        val selectionHandler = remember(onSelected) {
            LanguageSelectionHandler(selectedLanguage, onSelected)
        }

        ToggleControl(
            state = code to isChecked,
            registerToggle = LanguageToggleHandler(
                onToggle = onToggle,
                toggleMap = toggleStates,
                languageCode = code,
                languageState = languageState
            ),
            onToggle = selectionHandler,
        ) { _, checked, onStateChanged ->
            LanguageToggleRowContent(
                languageCode = code,
                checked = checked,
                onStateChanged = onStateChanged,
            )
        }

        Spacer(modifier = Modifier.height(8.dp))
    }
}
