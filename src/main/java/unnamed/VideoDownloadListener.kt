package unnamed

import com.tonyodev.fetch2.Download

/** Hears the downloads of [VideoDownloadManager]; a download's tag is its video's id. */
interface VideoDownloadListener {
    fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long)
    fun onQueued(download: Download)
    fun onRemoved(download: Download)
    fun onCompleted(download: Download)
    fun onError(error: String?)
    fun onPaused(download: Download)
    fun onFailed(error: String, download: Download)
}
