/*
 * Keeps an in-memory map of media downloads keyed by request id. The map is filled from the
 * download manager's index at construction and kept current by a listener registered on the
 * manager. Each change is also written into the matching session row of contentDao, and then every
 * registered ChangeListener is told. Lookups by numeric id either re-read the index or read the
 * session table, and the stored-content page is built by LoadContentList from contentDao.
 */
package download

import android.content.Context
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadIndex
import androidx.media3.exoplayer.offline.DownloadManager
import app.data.db.SessionDao
import app.data.db.VideoDao
import logging.AppLogger
import app.quality.MediaFormat
import app.ResourcePaginated
import com.jalrilia.content.VideoObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet

class DownloadTracker(
    context: Context,
    dataSourceFactory: DefaultHttpDataSource.Factory,
    downloadManager: DownloadManager,
    val downloadDao: VideoDao,
    val contentDao: SessionDao
) {
    val appContext: Context = context.applicationContext
    val dataSourceFactory: DataSource.Factory = dataSourceFactory
    /**
     * CopyOnWriteArraySet lets the notification loops iterate over a snapshot, so a listener may
     * be added or removed while callbacks run.
     */
    private val listeners = CopyOnWriteArraySet<ChangeListener>()
    val downloads: HashMap<String, Download>
    private val downloadIndex: DownloadIndex

    /**
     * The listener is attached before the index is read; a failed read is only logged, leaving the
     * map empty or partly filled.
     */
    init {
        this.downloads = HashMap()
        this.downloadIndex = downloadManager.downloadIndex
        downloadManager.addListener(DownloadListener())
        try {
            downloadIndex.getDownloads().use { cursor ->
                while (cursor.moveToNext()) {
                    val download = cursor.download
                    this.downloads[download.request.id] = download
                }
            }
        } catch (e: IOException) {
            AppLogger.logger.warn("Failed to query downloads", e)
        }

    }

    /** The stored contents, as one page (see [LoadContentList]). */
    fun loadContentList(): Flow<ResourcePaginated<VideoObject>> = flow { LoadContentList(this@DownloadTracker).collect(this) }

    /** The downloads list of the show-all screen: the stored contents' page. */
    fun getDownloads(): Flow<ResourcePaginated<*>> = loadContentList()

    /**
     * Reads the whole index afresh rather than the cached map, so the result reflects the stored
     * state at call time.
     */
    fun getDownload(i: Int): Download? {
        val byId = HashMap<String, Download>()
        try {
            downloadIndex.getDownloads().use { cursor ->
                while (cursor.moveToNext()) {
                    val download = cursor.download
                    byId[download.request.id] = download
                }
            }
        } catch (e: IOException) {
            AppLogger.logger.warn("Failed to query downloads", e)
        }

        // Request ids are strings, so id 42 matches the download whose id is "42"; the result is
        // null when no such id exists or when the query failed.
        return byId[i.toString()]
    }

    /**
     * Turns the name stored for session id i into a MediaFormat; the result is null when no row
     * has that id or when the lookup or parse throws.
     */
    fun getRequest(i: Int): MediaFormat? {
        try {
            val byId = contentDao.getNameById(i.toLong())
            return if (byId != null) MediaFormat.parse(byId) else null
        } catch (e: Exception) {
            AppLogger.logger.error(e)
        }
        return null
    }

    /**
     * Listens for changes in the tracked downloads.
     */
    interface ChangeListener {
        /**
         * Called when the tracked downloads changed.
         */
        fun onChanged()
    }

    private inner class DownloadListener : DownloadManager.Listener {

        override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
            AppLogger.logger.debug(download.request.id + " - " + download.percentDownloaded + "%")
            downloads[download.request.id] = download
            // The request id must parse as an Int, and this parse runs before the try block, so
            // only the DAO calls below are caught and logged.
            val i = download.request.id.toInt()
            val uri = download.request.uri.toString()
            val state = download.state
            val contentLength = download.contentLength
            try {
                val entity = contentDao.findById(i.toLong())
                // A missing session row is skipped without error, and the listeners are still
                // notified. Otherwise the row gets the uri in tag, the state in status and the
                // content length in startTime.
                if (entity != null) {
                    entity.tag = uri
                    entity.status = state
                    entity.startTime = contentLength
                    contentDao.update(entity)
                }
            } catch (e: Exception) {
                AppLogger.logger.error(e)
            }
            for (listener in listeners) {
                listener.onChanged()
            }
        }

        /**
         * Only the in-memory map changes here; the session row keeps the status last written on
         * change.
         */
        override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
            downloads.remove(download.request.id)

            for (listener in listeners) {
                listener.onChanged()
            }
        }
    }

}
