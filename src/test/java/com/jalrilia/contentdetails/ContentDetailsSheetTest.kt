package com.jalrilia.contentdetails

import org.junit.After
import testing.closeAppSingletons
import android.app.Application
import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.discovery.VideoRepository
import app.mapmode.api.MapModeApi
import app.settings.ApplicationStateHandler
import app.state.ApplicationState
import app.state.UserContext
import app.subscription.SubscriptionContainer
import app.subscription.SubscriptionInfo
import app.workout.api.WorkoutApi
import coaching.CoachingApi
import download.DownloadTracker
import com.jalrilia.ContentType
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.ScenicVideoService
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.download.DownloadControls
import com.jalrilia.download.DownloadState
import com.jalrilia.download.DownloadViewModel
import com.jalrilia.favorite.FavoriteState
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandInRule
import testing.TestApp
import util.map.VideoQuality

/** The details sheet's download screen, run against the backend stand-in's catalogue. */
@OptIn(ExperimentalMaterialApi::class)
@RunWith(RobolectricTestRunner::class)
class ContentDetailsSheetTest {
    @After
    fun close() = closeAppSingletons()

    @get:Rule(order = 0)
    val hostActivity = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val backend = BackendStandInRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()

    private val navigator = object : NavigationController {
        override fun navigateTo(destination: navigation.compose.Named, skipState: Boolean, builder: (androidx.navigation.NavOptionsBuilder) -> Unit) {}
        override fun isEnabled() = false
        override fun isVisible() = false
    }

    private fun downloadModel(): DownloadViewModel {
        val retrofit = TestApp.retrofit(backend.url)
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        val videos = VideoRepository(TestApp.monitoring, TestApp.config(), store, retrofit.create(ScenicVideoService::class.java),
            retrofit.create(CoachingApi::class.java), retrofit.create(MapModeApi::class.java), retrofit.create(WorkoutApi::class.java))
        // The media download manager as the app builds it, over a fresh cache folder.
        val databases = StandaloneDatabaseProvider(context)
        val cache = SimpleCache(Files.createTempDirectory("downloads").toFile(), NoOpCacheEvictor(), databases)
        val manager = DownloadManager(context, databases, cache, DefaultHttpDataSource.Factory()) { it.run() }
        val database = JalriliaDatabase.getInstance(context)
        val tracker = DownloadTracker(context, DefaultHttpDataSource.Factory(), manager, database.videoDao, database.sessionDao)
        return DownloadViewModel(TestApp.config(), handler, videos, tracker)
    }

    @Test
    fun aSubscriberPicksAQualityAndTheSheetQueuesItsDownload() {
        val model = downloadModel()
        val detail = TrainingState(id = 1, sport = JalriliaSport.CYCLING, title = "Col du Lautaret", contentType = ContentType.SCENIC,
            thumbnail = null, duration = 2400, distance = 12000, author = null, elevation = 0f, qualitiesAvailable = setOf(VideoQuality.HD))
        // Paid by test code alone: a subscription that ends in an hour.
        val paid = UserContext(subscription = SubscriptionContainer(sub = SubscriptionInfo().apply {
            endDateUnixTimestamp = (System.currentTimeMillis() / 1000 + 3600).toString()
        }))
        val handler = DownloadControls.DownloadInputState(DownloadState(1, detail.qualitiesAvailable, null, null), {}, {}, {})
        compose.setContent {
            val sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded, skipHalfExpanded = true)
            val scope = rememberCoroutineScope()
            ContentDetailsScaffold(context, TestApp.config(), navigator, ApplicationState(userContext = paid), sheet,
                mutableStateOf(ModalSelected.Download), scope, detail, false, JalriliaContent.SCENIC,
                FavoriteState(1, ContentType.SCENIC, false), handler,
                LoadContentLauncher(scope, model, detail, "queued", sheet), PlaylistState(), {}, {}, {}, {}, {},
                null, false, {}) {}
        }

        compose.onNodeWithText("HD").performClick()
        compose.onNodeWithText("DOWNLOAD").performClick()
        compose.waitUntil(10_000) { shadowOf(context).peekNextStartedService() != null }

        val started = shadowOf(context).nextStartedService
        assertEquals("androidx.media3.exoplayer.downloadService.action.ADD_DOWNLOAD", started.action)
        val request = started.getParcelableExtra<DownloadRequest>("download_request")!!
        assertEquals("1" to "https://media.invalid/scenic/1/hd.mp4", request.id to request.uri.toString())
        assertEquals("https://media.invalid/scenic/1/hd.mp4", model.downloadRepository.contentDao.findById(1L)!!.tag)
    }
}
