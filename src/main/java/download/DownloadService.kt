/*
 * Media3 download service that hands out a shared DownloadManager, runs with no scheduler and
 * builds its foreground progress notification from the current downloads. Each getDownloadManager
 * call registers a DownloadNotificationListener, which turns completed and failed downloads into
 * notifications whose text is the request's data decoded as UTF-8. notificationHelper and
 * downloadManager must be assigned before the base class asks for them.
 */
package download

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.scheduler.Scheduler

class DownloadService : BaseApplication() {

    lateinit var notificationHelper: DownloadNotificationHelper

    /**
     * Renames the property's JVM getter so it does not clash with the getDownloadManager override
     * below.
     */
    @get:JvmName("downloadManagerValue")
    lateinit var downloadManager: DownloadManager

    /** Each service created adds its listener, which notifies finished downloads. */
    override fun getDownloadManager(): DownloadManager {
        downloadManager.addListener(DownloadNotificationListener(this, notificationHelper))
        return downloadManager
    }

    /**
     * With no scheduler, nothing restarts the service when unmet download requirements become met.
     */
    override fun getScheduler(): Scheduler? = null

    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification =
        notificationHelper.buildProgressNotification(this, 2131231140, null, null, downloads, notMetRequirements)

    class DownloadNotificationListener(
        context: Context,
        private val notificationHelper: DownloadNotificationHelper
    ) : DownloadManager.Listener {

        private val context = context.applicationContext

        // Id of the next finished-download notification
        private var notificationId = 223

        override fun onDownloadChanged(
            downloadManager: DownloadManager,
            download: Download,
            finalException: Exception?
        ) {
            // Only completed and failed states build a notification; any other state returns
            // without posting.
            val notification = when (download.state) {
                // Completed
                3 -> {
                    // The text is the request data, which DownloadAddAction fills with the media
                    // title's UTF-8 bytes.
                    notificationHelper.buildDownloadCompletedNotification(
                        context,
                        2131231140,
                        null,
                        Util.fromUtf8Bytes(download.request.data)
                    )
                }

                // Failed
                4 -> {
                    notificationHelper.buildDownloadFailedNotification(
                        context,
                        2131231170,
                        null,
                        Util.fromUtf8Bytes(download.request.data)
                    )
                }

                else -> return
            }

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Post-increment gives each notification from this listener its own id, 223, then 224,
            // so a later one does not replace an earlier one.
            notificationManager.notify(notificationId++, notification)

        }

        override fun onDownloadRemoved(
            downloadManager: DownloadManager,
            download: Download
        ) {
        }

        override fun onIdle(downloadManager: DownloadManager) {}
        override fun onDownloadsPausedChanged(
            downloadManager: DownloadManager,
            downloadsPaused: Boolean
        ) {
        }
    }
}
