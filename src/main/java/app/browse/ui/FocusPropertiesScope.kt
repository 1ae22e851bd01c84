package app.browse.ui

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/**
 * Focus properties that point at the given requester.
 */
internal fun FocusPropertiesScope(focusRequester: FocusRequester): FocusProperties.() -> Unit {
    return {
        // The requester is captured, so every application of these properties uses the same one.
        up = focusRequester
    }
}
