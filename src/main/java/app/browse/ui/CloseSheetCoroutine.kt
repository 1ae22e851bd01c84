/*
 * Suspending step that moves focus back to the stored focus requester, but only once the drawer
 * reports Closed; otherwise it does nothing.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue

/**
 * Moves focus back once the drawer is closed.
 */
object CloseSheetCoroutine {

    suspend operator fun invoke(
        sheetState: DrawerState,
        onCloseCallbackState: MutableState<FocusRequester>,
    ) {
        if (sheetState.currentValue == DrawerValue.Closed) {
            onCloseCallbackState.value.requestFocus()
        }
    }
}
