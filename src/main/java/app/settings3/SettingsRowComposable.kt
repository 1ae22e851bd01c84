package app.settings3

import androidx.compose.runtime.Composable

@Suppress("UNUSED_PARAMETER")
@Composable
fun SettingsRowComposable(titleRes: Int, changedFlags: Int) {
    // Renders only the section title for titleRes; nothing else follows.
    SectionTitle(titleRes)
}
