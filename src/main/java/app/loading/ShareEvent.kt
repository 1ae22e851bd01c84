package app.loading

import android.net.Uri

/**
 * What the share launcher reports on the view model's shared events: the share sheet opened, the
 * rendered image is ready at a content uri, or the image could not be loaded.
 */
sealed class ShareEvent {
    object ShareSheetOpened : ShareEvent()
    data class ShareImageReady(val uri: Uri) : ShareEvent()
    object ShareFailed : ShareEvent()
}
