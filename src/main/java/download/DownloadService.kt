package download

import F2.c_2
import F2.g_2
import F2.i_2
import android.app.NotificationManager
import android.content.Context
import p2.T_2

/**
 * Service that runs the queued downloads.
 */
class DownloadService : NotificationLongClickListener() {

    lateinit var notificationHelper: i_2

    lateinit var downloadManager: g_2

    /**
     * Posts a notification only when a download completes or fails.
     */
    class DownloadNotificationListener(
        context: Context,
        private val notificationHelper: i_2
    ) : g_2.c_2 {

        private val context = context.applicationContext

        // Id of the next finished-download notification
        private var notificationId = 223

        override fun c(
            downloadManager: g_2,
            download: c_2
        ) {
            // Any other state returns before notifying, so notificationId advances only for
            // notifications actually shown.
            val notification = when (download.b) {
                // Completed
                3 -> {
                    notificationHelper.a(
                        context,
                        2131231140,
                        T_2.p(download.a.g),
                        2132017895,
                        0,
                        0,
                        false,
                        false,
                        true
                    )
                }

                // Failed
                4 -> {
                    notificationHelper.a(
                        context,
                        2131231170,
                        T_2.p(download.a.g),
                        2132017898,
                        0,
                        0,
                        false,
                        false,
                        true
                    )
                }

                else -> return
            }

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Each finished download gets a new id, so it adds a notification instead of replacing
            // the previous one. Numbering restarts at 223 whenever a listener is created.
            notificationManager.notify(notificationId++, notification)

        }

        /**
         * The remaining callbacks are intentionally empty.
         */
        override fun a(
            downloadManager: g_2,
            download: c_2
        ) {
        }

        override fun e(downloadManager: g_2) {}
        override fun d(
            downloadManager: g_2,
            downloadsPaused: Boolean
        ) {
        }

        override fun b() {}

        override fun f() {}
    }
}
