package download

import androidx.media3.exoplayer.offline.Download

data class DownloadInfo(val downloadedUrl: String, val downloadStatus: Int, val fileSize: Long, val progress: Float) {
    /**
     * Snapshots a media3 Download's request URI, state, content length and percent.
     */
    constructor(download: Download) : this(download.request.uri.toString(), download.state, download.contentLength, download.percentDownloaded)
}
