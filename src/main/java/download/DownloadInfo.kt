package download

import androidx.media3.exoplayer.offline.Download

data class DownloadInfo(val downloadedUrl: String, val downloadStatus: Int, val fileSize: Long, val progress: Float) {
    /**
     * Snapshots a media3 Download's request URI, state, content length and percent.
     */
    constructor(download: Download) : this(download.request.uri.toString(), download.state, download.contentLength, download.percentDownloaded)

    // The same values under the names the download cards read.
    val state: Int get() = downloadStatus
    val percent: Float get() = progress
    val totalBytes: Long get() = fileSize
}
