package app.browse.ui

import androidx.compose.runtime.Composable

// Error slot that renders nothing
internal val ErrorHandlerLambda: @Composable (Throwable) -> Unit = { _ -> }
