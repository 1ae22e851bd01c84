/*
 * Connects a video's download controls to the download tracker: removal goes to the download
 * service and the local record store, and detail reads build a DownloadState that refresh and the
 * one-second polling loop write back into the controls.
 */
package com.jalrilia.download

import android.content.Intent
import com.jalrilia.common.ui.TrainingState
import kotlinx.coroutines.delay
import app.settings.ApplicationStateHandler
import app.core.AppConfig
import logging.AppLogger
import util.map.VideoQuality
import download.DownloadInfo
import download.DownloadService
import download.DownloadTracker
import app.discovery.VideoRepository
import app.paging.ContentViewModel

class DownloadViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    val videoRepository: VideoRepository,
    val downloadRepository: DownloadTracker
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    /**
     * The service request runs before the record deletion; any exception is logged and swallowed,
     * so a throwing request also skips the deletion.
     */
    fun removeDownload(videoId: Int) {
        val downloadDao = downloadRepository.downloadDao
        try {
            val context = downloadRepository.appContext
            // Asks the download service to drop the stored media, then forgets the local record
            context.startService(
                Intent(context, DownloadService::class.java)
                    .setAction("androidx.media3.exoplayer.downloadService.action.REMOVE_DOWNLOAD")
                    .putExtra("foreground", false)
                    .putExtra("content_id", videoId.toString())
            )
            val download = downloadDao.findById(videoId)
            // A missing stored record is not an error; there is simply nothing to delete.
            if (download != null) {
                downloadDao.delete(download)
            }
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    fun getDownloadDetails(videoId: Int, qualitiesAvailable: Set<VideoQuality>): DownloadState {
        val id = videoId.toString()
        // The tracker's map is keyed by the id as text, so video 42 is looked up as "42"; no entry
        // leaves download null in the returned state.
        val download = downloadRepository.downloads[id]?.let { DownloadInfo(it) }
        val media = downloadRepository.getRequest(videoId)
        return DownloadState(videoId, qualitiesAvailable, download, media)
    }

    /** Reads the content's download state again into the controls. */
    fun refresh(handler: DownloadControls.DownloadInputState, detail: TrainingState) {
        handler.state = getDownloadDetails(detail.id, detail.qualitiesAvailable)
    }

    /** While the content's download runs, reads its state again once a second. */
    suspend fun onStateChanged(handler: DownloadControls.DownloadInputState, detail: TrainingState) {
        // The condition is checked before the first wait, so a state that is already inactive
        // returns at once.
        while (handler.state.download.isActive()) {
            delay(1000)
            refresh(handler, detail)
        }
    }
}
