package com.jalrilia.download

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * The download controls' input for one content's download state, kept while that state stays the
 * same: [download] starts a missing download, [pause] pauses a running one, [delete] drops a
 * stored one.
 */
@Composable
fun rememberDownloadHandler(
    state: DownloadState,
    download: () -> Unit,
    pause: () -> Unit,
    delete: (contentId: Int) -> Unit,
): DownloadControls.DownloadInputState = remember(state) {
    DownloadControls.DownloadInputState(state, download, pause, delete)
}
