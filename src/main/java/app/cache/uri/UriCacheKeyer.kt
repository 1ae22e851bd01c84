package app.cache.uri

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import app.imagepipeline.NotificationLongClickListener

class UriCacheKeyer : CacheKeyer<Uri> {
    override fun key(data: Uri, options: NotificationLongClickListener): String {
        // A resource URI can resolve to a different drawable in night mode, so each mode needs its
        // own cache entry.
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // Include the current night mode bits in the key for Android resource URIs.
            val uiMode = options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            "${data}-$uiMode"
        } else {
            data.toString()
        }
    }
}
