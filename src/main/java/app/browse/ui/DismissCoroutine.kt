package app.browse.ui

import androidx.compose.ui.focus.FocusRequester

/**
 * Moves focus to the given requester.
 */
object DismissCoroutine {

    suspend operator fun invoke(focusRequester: FocusRequester) {
        // Called unconditionally, unlike CloseSheetCoroutine, which first checks the drawer state.
        focusRequester.requestFocus()
    }
}
