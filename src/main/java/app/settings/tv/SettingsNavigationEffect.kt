/*
 * Moves focus to the equipment or units chip when the requested section changes, and other
 * sections leave focus where it is.
 */
package app.settings.tv

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester

@Composable
internal fun SettingsNavigationEffect(
    section: PlayStateListener,
    equipmentFocus: FocusRequester,
    unitsFocus: FocusRequester,
) {
    // The effect is keyed on section, so the focus request runs again only when the section value
    // changes.
    LaunchedEffect(section) {
        // Put focus on the chip that belongs to the given section.
        when (section) {
            PlayStateListener.EQUIPMENT -> equipmentFocus.requestFocus()
            PlayStateListener.UNITS -> unitsFocus.requestFocus()
            else -> {}
        }
    }
}
