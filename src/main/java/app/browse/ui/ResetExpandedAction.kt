package app.browse.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

// Collapses the expanded state, then moves focus to the given requester if there is one
fun createResetExpandedAction(expandedState: MutableState<Boolean>, onDismissed: FocusRequester?): () -> Unit =
    {
        expandedState.value = false
        onDismissed?.requestFocus()
    }
