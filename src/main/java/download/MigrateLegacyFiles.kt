/*
 * Clears leftovers of an older download layout. It emits true when the cleanup ran and false when
 * it was not needed or failed. Whether a fixed folder exists under the app's files directory
 * decides which case applies.
 */
package download

import app.data.db.JalriliaVideo
import app.data.db.SessionEntity
import logging.AppLogger
import java.io.File
import kotlinx.coroutines.flow.FlowCollector

class MigrateLegacyFiles(private val tracker: DownloadTracker) {
    suspend fun collect(collector: FlowCollector<Boolean>) {
        try {
            val FETCH_DOWNLOAD_PATH = "/_fetchData/temp"
            val root = File(tracker.appContext.filesDir.absoluteFile.toString() + FETCH_DOWNLOAD_PATH)
            if (root.exists()) {
                // For each video with a non-blank file path, deletes that file or folder and then
                // saves the record back through saveVideo.
                val downloadItems = tracker.downloadDao.getAllVideos().filterIsInstance<JalriliaVideo>()
                downloadItems.forEach {
                    val filePath = it.filePath
                    if (filePath != null && !filePath.isBlank()) {
                        val file = File(filePath)
                        if (file.exists())
                            file.deleteRecursively()
                        tracker.downloadDao.saveVideo(it)
                    }
                }
                // Sessions keep their file path in notes, and each one with a non-blank value
                // loses both its file and its row. The same pass repeats for the active sessions
                // below.
                val activityItems = tracker.contentDao.getAll().filterIsInstance<SessionEntity>()
                activityItems.forEach {
                    val filePath = it.notes
                    if (filePath != null && !filePath.isBlank()) {
                        val file = File(filePath)
                        if (file.exists())
                            file.deleteRecursively()
                        tracker.contentDao.delete(it)
                    }
                }
                val activityItemsOthers = tracker.contentDao.getAllActive().filterIsInstance<SessionEntity>()
                activityItemsOthers.forEach {
                    val filePath = it.notes
                    if (filePath != null && !filePath.isBlank()) {
                        val file = File(filePath)
                        if (file.exists())
                            file.deleteRecursively()
                        tracker.contentDao.delete(it)
                    }
                }
                // Both tables are emptied after the per-row deletes, so every row goes, including
                // rows that had no path.
                root.deleteRecursively()
                tracker.downloadDao.clearAll()
                tracker.contentDao.clearAll()
                collector.emit(true)
            } else {
                AppLogger.logger.info("Migration done / not needed")
                collector.emit(false)
            }
        } catch (e: Exception) {
            AppLogger.logger.warn("Unable to clear old downloaded files", e)
            collector.emit(false)
        }
    }
}
