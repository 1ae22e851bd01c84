/*
 * Composable callable that draws TopBar and gives it an action that selects the Options modal and
 * shows the bottom sheet. modalSelected is set before show() is launched, so the sheet opens with
 * Options already chosen.
 */
package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.NavigationController
import app.contentdetails.TopBar

class ModalSelectedContentLambda(
    private val navigator: NavigationController,
    private val modalSelected: MutableState<ModalSelected>,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) {

    @Composable
    operator fun invoke() {
        TopBar(navigator, {
            // Selects the options modal and opens its sheet.
            modalSelected.value = ModalSelected.Options
            // show() is a suspend call, so it runs in the supplied scope.
            scope.launch {
                sheetState.show()
            }
        })
    }
}
