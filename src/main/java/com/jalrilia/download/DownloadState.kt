package com.jalrilia.download

import download.DownloadInfo
import app.quality.MediaFormat
import util.map.VideoQuality

data class DownloadState(
    val contentId: Int,
    val qualitiesAvailable: Set<VideoQuality>,
    val downloadInfo: DownloadInfo?,
    val downloadedQuality: MediaFormat?
) {
    /**
     * This is recomputed on every read. A missing downloadInfo or a status the factory doesn't map
     * gives NotDownloaded.
     */
    val download: JalriliaDownload
        get() {
            val download = downloadInfo ?: return JalriliaDownload.NotDownloaded
            val downloadState = DownloadStateFactory.forStatus(download.downloadStatus, download.progress)
            return downloadState ?: JalriliaDownload.NotDownloaded
        }

    /** The tracked download (status, percent, size); null when untracked. */
    val progress: DownloadInfo? get() = downloadInfo
}

/** The download state of a tracker status and its percent. */
fun downloadStatusOf(status: Int, percent: Float): JalriliaDownload = DownloadStateFactory.forStatus(status, percent)
