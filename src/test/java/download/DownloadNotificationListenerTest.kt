/*
 * Checks two things about DownloadService: its DownloadNotificationListener posts a notification
 * only for downloads that have ended, and the service built by Robolectric receives the same
 * download manager that the app's dependency graph provides. The first test builds a media3
 * DownloadManager over a SimpleCache in the app cache directory. It feeds the listener Download
 * snapshots directly and reads the posted notifications back through Robolectric's
 * NotificationManager shadow.
 */
package download

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import com.jalrilia.tunturiroutes.Tunturi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadNotificationListenerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Builds a Download snapshot in the given state with all progress values at zero. A failure
     * reason is set only for STATE_FAILED, because media3's Download constructor rejects a failure
     * reason that does not match the state.
     */
    private fun download(state: Int) = Download(
        DownloadRequest.Builder("42", Uri.parse("https://media.invalid/42.mp4")).setData("Alpe".toByteArray()).build(),
        state, 0L, 0L, 0L, Download.STOP_REASON_NONE,
        if (state == Download.STATE_FAILED) Download.FAILURE_REASON_UNKNOWN else Download.FAILURE_REASON_NONE
    )

    @Test
    fun onlyFinishedDownloadsAreNotifiedEachUnderANewId() {
        val database = StandaloneDatabaseProvider(context)
        val cache = SimpleCache(File(context.cacheDir, "downloads"), NoOpCacheEvictor(), database)
        // The trailing executor runs each download task on the calling thread. Here the manager is
        // only handed to the listener and never started.
        val manager = DownloadManager(context, database, cache, DefaultHttpDataSource.Factory()) { it.run() }
        val listener = DownloadService.DownloadNotificationListener(context, DownloadNotificationHelper(context, "download_channel"))
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

        // A download that is still in progress must post nothing.
        listener.onDownloadChanged(manager, download(Download.STATE_DOWNLOADING), null)
        assertEquals(0, notifications.allNotifications.size)

        listener.onDownloadChanged(manager, download(Download.STATE_COMPLETED), null)
        listener.onDownloadChanged(manager, download(Download.STATE_FAILED), null)
        // Both the completed and the failed state post, so the count is two.
        assertEquals(2, notifications.allNotifications.size)
        // Completed then failed: each gets its own icon, under ids counted from 223.
        assertEquals(0x7f0801a4, notifications.getNotification(223).smallIcon.resId)
        assertEquals(0x7f0801c2, notifications.getNotification(224).smallIcon.resId)
        // SimpleCache allows one instance per folder, so releasing it lets a later test open the
        // same directory.
        cache.release()
    }

    /** The system creates the service: it is injected with the app's download manager before media3 asks for it. */
    @Test
    fun theServiceIsCreatedWithTheAppsDownloadManager() {
        // create() drives the service's onCreate, so whatever is set up there has happened before
        // the assertion.
        val service = Robolectric.buildService(DownloadService::class.java).create()
        try {
            // The application's generated component is the dependency graph; its provider hands
            // out the manager that the app itself uses.
            val component = ApplicationProvider.getApplicationContext<Tunturi>().generatedComponent as AppComponent
            assertSame(component.downloadManagerProvider.get(), service.get().downloadManager)
        } finally {
            // Destroying the service in finally runs its teardown even when the assertion fails.
            service.destroy()
        }
    }
}
