package app.socket

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Composition local for
 * the remote socket service.
 *
 */
val RemoteSocketProvider =
    staticCompositionLocalOf {
        // Default used when no provider is set: a socket with no event callbacks.
        RemoteServiceSocket(null)
    }
