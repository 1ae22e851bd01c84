package unnamed

import android.content.Context
import android.net.Uri
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import app.di.AppComponent
import app.hilt.generated.GeneratedComponentProvider
import com.jalrilia.api.helper.db.JalriliaDatabase

/** A video's download as the download index keeps it: its request id is the video's id. */
typealias DownloadedVideo = Download

/**
 * The older details screen's downloads, run by the app's media3 download manager and its
 * download service (download.DownloadService): [start] queues a video, [resume] restarts a stopped
 * one, [remove] deletes it. The manager's events go to the one [VideoDownloadListener] of the
 * visible screen, with the video's id as the download's tag.
 */
class VideoDownloadManager private constructor() : DownloadManager.Listener {

    private var manager: DownloadManager? = null
    private var appContext: Context? = null
    private var listener: VideoDownloadListener? = null

    /** Joins the app's download manager, once. */
    fun attach(context: Context) {
        if (manager != null) return
        appContext = context.applicationContext
        val component = (context.applicationContext as GeneratedComponentProvider).generatedComponent() as AppComponent
        manager = component.downloadManagerProvider.get().also { it.addListener(this) }
    }

    fun setDownloadManagerInterface(listener: VideoDownloadListener) {
        this.listener = listener
    }

    fun removeVideoDownloadInterface() {
        listener = null
    }

    /** Queues the download of video [videoId] from [url]. */
    fun start(context: Context, videoId: Int, url: String) {
        val request = DownloadRequest.Builder(videoId.toString(), Uri.parse(url)).build()
        DownloadService.sendAddDownload(context, download.DownloadService::class.java, request, false)
    }

    /** Lets the stopped download [id] run again. */
    fun resume(id: String) {
        val context = appContext ?: return
        DownloadService.sendSetStopReason(context, download.DownloadService::class.java, id, Download.STOP_REASON_NONE, false)
    }

    fun remove(context: Context, id: String) {
        DownloadService.sendRemoveDownload(context, download.DownloadService::class.java, id, false)
    }

    /** The stored download of [videoId], or null. */
    fun findByVideoId(videoId: String): DownloadedVideo? = manager?.downloadIndex?.getDownload(videoId)

    fun getAll(): List<DownloadedVideo> {
        val index = manager?.downloadIndex ?: return emptyList()
        return index.getDownloads().use { cursor ->
            val all = ArrayList<DownloadedVideo>()
            while (cursor.moveToNext()) all.add(cursor.download)
            all
        }
    }

    override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
        val listener = listener ?: return
        val legacy = LegacyDownload(download)
        when (download.state) {
            Download.STATE_QUEUED -> listener.onQueued(legacy)
            Download.STATE_DOWNLOADING -> listener.onProgress(legacy, -1, -1)
            Download.STATE_COMPLETED -> listener.onCompleted(legacy)
            Download.STATE_STOPPED -> listener.onPaused(legacy)
            Download.STATE_FAILED -> {
                val reason = finalException?.message ?: download.failureReason.toString()
                listener.onFailed(reason, legacy)
                listener.onError(reason)
            }
        }
    }

    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
        listener?.onRemoved(LegacyDownload(download))
    }

    /** A media3 download under the record type the listeners read. */
    private class LegacyDownload(private val download: Download) : com.tonyodev.fetch2.Download {
        override fun getId(): Int = download.request.id.toIntOrNull() ?: 0
        override fun getProgress(): Int = download.percentDownloaded.let { if (it < 0) -1 else it.toInt() }
        override fun getTotal(): Long = download.contentLength
        override fun getTag(): String = download.request.id
    }

    companion object {
        private val INSTANCE = VideoDownloadManager()

        @JvmStatic
        fun getInstance(): VideoDownloadManager = INSTANCE
    }
}

/** The downloaded videos, as the older screens ask the database for them. */
fun JalriliaDatabase.downloadDao(): VideoDownloadManager = VideoDownloadManager.getInstance()
