package com.jalrilia.compose.screens.onboarding.connexionSteps

import androidx.compose.ui.focus.FocusRequester

/**
 * Requests input focus for the composable this FocusRequester is attached to.
 */
suspend fun resetState(state: FocusRequester) {
    state.requestFocus()
}
