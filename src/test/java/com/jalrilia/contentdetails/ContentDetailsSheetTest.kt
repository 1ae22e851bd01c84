package com.jalrilia.contentdetails

import android.app.Activity
import org.junit.After
import testing.closeAppSingletons
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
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
import app.analytics.LocalApplicationMonitoring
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
import app.playlist.PlaylistListState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import com.jalrilia.trainingapps.helper.activity.play.TrainingSplashscreenActivity
import navigation.NavigationController
import java.nio.file.Files
import androidx.compose.runtime.collectAsState
import app.ResourcePaginated
import app.feed.SocialApi
import app.playlist.PlaylistRepository
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.api.PlaylistService
import com.jalrilia.playlist.PlaylistViewModel
import equipment.EquipmentManager
import favorite.FavoriteRepository
import java.io.File
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandInRule
import testing.TestApp
import util.map.VideoQuality
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.core.TrainingTab
import app.network.ActivitiesApi
import com.jalrilia.contentdetails.trainingConfiguration.suspendedSessions.SuspendedSessionsScreenViewModel
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import testing.HostActivityRule

/** The details sheet's download screen, run against the backend stand-in's catalogue, its subscription offer, its training start, its playlists, its report and its suspended sessions. */
@OptIn(ExperimentalMaterialApi::class)
@RunWith(RobolectricTestRunner::class)
class ContentDetailsSheetTest {
    @After
    fun close() = closeAppSingletons()

    /**
     * Order 0 makes this the outermost rule: it is set up first and torn down last, around the
     * backend and Compose rules.
     */
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    /**
     * This rule starts before any test body runs, so backend.url is ready when the tests and
     * downloadModel build their Retrofit clients.
     */
    @get:Rule(order = 1)
    val backend = BackendStandInRule()

    /**
     * This is the innermost rule: each setContent call and every wait below run inside the other
     * two.
     */
    @get:Rule(order = 2)
    val compose = createComposeRule()

    /**
     * This is the Robolectric application; its shadow is also where the download test looks for
     * the started service.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Stands in for navigation where a test does not check it: navigateTo drops every call and
     * both flags report false.
     */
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
        // Media3 allows only one SimpleCache per folder in a process, so a new temp folder per
        // call keeps a second cache from clashing with the first. NoOpCacheEvictor never removes
        // entries.
        val cache = SimpleCache(Files.createTempDirectory("downloads").toFile(), NoOpCacheEvictor(), databases)
        // The executor runs each download task on the thread that hands it over, not on a pool.
        val manager = DownloadManager(context, databases, cache, DefaultHttpDataSource.Factory()) { it.run() }
        val database = JalriliaDatabase.getInstance(context)
        // The tracker writes through the same database instance whose content DAO the test reads
        // back at the end.
        val tracker = DownloadTracker(context, DefaultHttpDataSource.Factory(), manager, database.videoDao, database.sessionDao)
        return DownloadViewModel(TestApp.config(), handler, videos, tracker)
    }

    /**
     * A paying user picks HD and presses DOWNLOAD. The sheet is expected to start Media3's
     * download service with an add request for content 1 and to save a row tagged with the
     * request's URI.
     */
    @Test
    fun aSubscriberPicksAQualityAndTheSheetQueuesItsDownload() {
        val model = downloadModel()
        val detail = TrainingState(id = 1, sport = JalriliaSport.CYCLING, title = "Col du Lautaret", contentType = ContentType.SCENIC,
            thumbnail = null, duration = 2400, distance = 12000, author = null, elevation = 0f, qualitiesAvailable = setOf(VideoQuality.HD))
        // Paid by test code alone: a subscription that ends in an hour.
        val paid = UserContext(subscription = SubscriptionContainer(sub = SubscriptionInfo().apply {
            // The end date is in Unix seconds, held as a string: with the clock at
            // 1_700_000_000_000 ms it reads 1700003600, one hour ahead.
            endDateUnixTimestamp = (System.currentTimeMillis() / 1000 + 3600).toString()
        }))
        // The download state for content 1 offers exactly the detail's qualities, so HD is the
        // only quality offered. Its three callbacks do nothing.
        val handler = DownloadControls.DownloadInputState(DownloadState(1, detail.qualitiesAvailable, null, null), {}, {}, {})
        compose.setContent {
            // Starting Expanded with half-expanded skipped puts the modal's buttons on screen at
            // once, with no opening animation to wait for.
            val sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded, skipHalfExpanded = true)
            val scope = rememberCoroutineScope()
            // The launcher is given the same view model the test inspects afterwards, so the saved
            // row is read from that model's repository.
            ContentDetailsScaffold(context, TestApp.config(), navigator, ApplicationState(userContext = paid), sheet,
                mutableStateOf(ModalSelected.Download), scope, detail, false, JalriliaContent.SCENIC,
                FavoriteState(1, ContentType.SCENIC, false), handler,
                LoadContentLauncher(scope, model, detail, "queued", sheet), PlaylistListState(), {}, {}, {}, {}, {},
                null, false, {}, { false }) {}
        }

        compose.onNodeWithText("HD").performClick()
        compose.onNodeWithText("DOWNLOAD").performClick()
        // waitUntil polls for up to 10 s. peekNextStartedService only looks, which leaves the
        // start in place for nextStartedService to take.
        compose.waitUntil(10_000) { shadowOf(context).peekNextStartedService() != null }

        val started = shadowOf(context).nextStartedService
        // The action is Media3 DownloadService's add-download action, and the request travels in
        // the download_request extra.
        assertEquals("androidx.media3.exoplayer.downloadService.action.ADD_DOWNLOAD", started.action)
        val request = started.getParcelableExtra<DownloadRequest>("download_request")!!
        assertEquals("1" to "/files/videos/scenic/1/hd.mp4", request.id to request.uri.path)
        // The saved row for content 1 must carry the full request URI as its tag, which ties the
        // database record to the queued download.
        assertEquals(request.uri.toString(), model.downloadRepository.contentDao.findById(1L)!!.tag)
    }

    /**
     * With a default ApplicationState, Start training in the training settings modal is expected
     * to open the training splash screen and leave video 7 and discovery mode in
     * AgoraEngineWrapper's static fields.
     */
    @Test
    fun aScenicStartsFromTheTrainingSettingsInDiscoveryMode() {
        val detail = TrainingState(id = 7, sport = JalriliaSport.CYCLING, title = "Col du Galibier", contentType = ContentType.SCENIC,
            thumbnail = null, duration = 2400, distance = 12000, author = null, elevation = 0f)
        val handler = DownloadControls.DownloadInputState(DownloadState(7, emptySet(), null, null), {}, {}, {})
        lateinit var host: Activity
        compose.setContent {
            // Captured so the test can read the shadow of the activity the scaffold runs in; the
            // cast throws if LocalContext is not an Activity.
            host = LocalContext.current as Activity
            val sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded, skipHalfExpanded = true)
            CompositionLocalProvider(LocalApplicationMonitoring provides TestApp.monitoring) {
                ContentDetailsScaffold(host, TestApp.config(), navigator, ApplicationState(), sheet,
                    mutableStateOf(ModalSelected.TrainingSettings), rememberCoroutineScope(), detail, false, JalriliaContent.SCENIC,
                    FavoriteState(7, ContentType.SCENIC, false), handler, {}, PlaylistListState(), {}, {}, {}, {}, {}, null, false, {}, { false }) {}
            }
        }

        compose.onNodeWithText("Start training").performClick()
        // The test polls for up to 10 s for the splash start before taking it off the shadow.
        compose.waitUntil(10_000) { shadowOf(host).peekNextStartedActivity() != null }

        assertEquals(TrainingSplashscreenActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // Comparing pairs checks both static fields in one assertion, so a failure shows both
        // values.
        assertEquals(7 to AgoraEngineWrapper.PlayEvent.DISCOVERY, AgoraEngineWrapper.requestedVideoId to AgoraEngineWrapper.playMode)
    }

    /**
     * Creates a playlist on the server, opens the playlist modal on content 3 and picks that
     * playlist. The server's copy must then hold content 1 followed by 3.
     */
    @Test
    fun aPickedPlaylistGetsTheContentOnTheServer() {
        val states = ApplicationStateHandler(TestApp.monitoring)
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val retrofit = TestApp.signedInRetrofit(backend.url)
        val store = AuthSessionStore(preferences, states)
        val repository = PlaylistRepository(TestApp.monitoring, TestApp.config(), store, retrofit.create(PlaylistService::class.java))
        // A one-byte temp file serves as both images for the new playlist; the test never reads it
        // back.
        val image = File.createTempFile("logo", ".jpg").apply { writeBytes(byteArrayOf(1)) }
        // single() waits for the flow's one emission and fails on none or on more than one. The
        // created playlist's id is what the server is queried with later.
        val climbs = runBlocking { repository.createPlaylist(JalriliaContentStatus.PRIVATE, image, image, JalriliaContent.SCENIC, 1, "Climbs", "").single() }
        val model = PlaylistViewModel(TestApp.config(), states, repository, FavoriteRepository(TestApp.monitoring, TestApp.config(), store,
            retrofit.create(SocialApi::class.java)), preferences, JalriliaDatabase.getInstance(context).jalriliaProfileDao, EquipmentManager.getInstance())
        val detail = TrainingState(id = 3, sport = JalriliaSport.CYCLING, title = "Col d'Izoard", contentType = ContentType.SCENIC,
            thumbnail = null, duration = 2400, distance = 12000, author = null, elevation = 0f)
        val handler = DownloadControls.DownloadInputState(DownloadState(3, emptySet(), null, null), {}, {}, {})
        compose.setContent {
            val sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded, skipHalfExpanded = true)
            val scope = rememberCoroutineScope()
            // The list is read from the view model's page flow on each composition, so the sheet
            // redraws when the page changes. Picking a playlist runs the add action for content 3
            // with the scope and sheet.
            ContentDetailsScaffold(context, TestApp.config(), navigator, ApplicationState(), sheet, mutableStateOf(ModalSelected.Playlist), scope,
                detail, false, JalriliaContent.SCENIC, FavoriteState(3, ContentType.SCENIC, false), handler, {}, model.videosPage.collectAsState().value,
                PlaylistRefreshAction(model, detail), PlaylistPickedAction(AddToPlaylistAction(detail, ContentType.SCENIC, model, "failed", "added"), scope, sheet),
                {}, {}, {}, null, false, {}, { false }) {}
        }

        // The sheet lists alice's own playlists (her catalogue one and the new one), loaded as it opens.
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithText("Climbs").assertExists() }.isSuccess }
        compose.onNodeWithText("Alpine classics").assertExists()
        // Picking the new playlist starts the add, and from here the check depends only on the
        // server.
        compose.onNodeWithText("Climbs").performClick()
        // Each call queries the server again for the playlist's page with default paging and maps
        // it to content ids, so both the wait and the assertion see fresh server state.
        val videos = { runBlocking { repository.loadContentPage(climbs.id, ResourcePaginated()).single() }.data.map { it.id } }
        // The add completes after the click returns, so the test polls until the server lists two
        // items.
        compose.waitUntil(10_000) { videos().size == 2 }

        // Order matters here: content 1 must come ahead of the newly added 3.
        assertEquals(listOf(1, 3), videos())
    }

    /**
     * Report in the options modal is expected to open a share chooser. Its wrapped intent should
     * carry a watch link built from the hashId, plus the numeric id in a report_id extra.
     */
    @Test
    fun aScenicIsReportedThroughTheShareChooser() {
        // hashId x7 differs from id 7, so the assertion can tell which value each extra uses.
        val detail = TrainingState(id = 7, hashId = "x7", sport = JalriliaSport.CYCLING, title = "Col du Galibier", contentType = ContentType.SCENIC,
            thumbnail = null, duration = 2400, distance = 12000, author = null, elevation = 0f)
        val handler = DownloadControls.DownloadInputState(DownloadState(7, emptySet(), null, null), {}, {}, {})
        lateinit var host: Activity
        compose.setContent {
            host = LocalContext.current as Activity
            val sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded, skipHalfExpanded = true)
            ContentDetailsScaffold(host, TestApp.config(), navigator, ApplicationState(), sheet, mutableStateOf(ModalSelected.Options),
                rememberCoroutineScope(), detail, false, JalriliaContent.SCENIC, FavoriteState(7, ContentType.SCENIC, false), handler, {},
                PlaylistListState(), {}, {}, {}, {}, {}, null, false, {}, { false }) {}
        }

        compose.onNodeWithText("Report").performClick()

        // This is read without a wait, so the chooser must already be started when performClick
        // returns.
        val chooser = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The intent being shared sits inside the chooser under EXTRA_INTENT.
        val report = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text ends in the hashId, while report_id holds the numeric id as a string.
        assertEquals("https://videos.example/en/watch/x7" to "7", report.getStringExtra(Intent.EXTRA_TEXT) to report.getStringExtra("report_id"))
    }

    /**
     * With a default state and HD offered, SUBSCRIBE in the download modal is expected to navigate
     * to the subscription screen, and by then the sheet must be hidden.
     */
    @Test
    fun aFreeAccountIsSentToTheSubscriptionOnceTheSheetHides() {
        // Collects every destination passed to navigateTo, in call order.
        val opened = mutableListOf<navigation.compose.Named>()
        val recorder = object : NavigationController {
            override fun navigateTo(destination: navigation.compose.Named, skipState: Boolean, builder: (androidx.navigation.NavOptionsBuilder) -> Unit) { opened += destination }
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        val detail = TrainingState(id = 7, sport = JalriliaSport.CYCLING, title = "Col du Galibier", contentType = ContentType.SCENIC,
            thumbnail = null, duration = 2400, distance = 12000, author = null, elevation = 0f, qualitiesAvailable = setOf(VideoQuality.HD))
        val handler = DownloadControls.DownloadInputState(DownloadState(7, detail.qualitiesAvailable, null, null), {}, {}, {})
        // Kept outside the composition so its visibility can be checked after the click.
        lateinit var sheet: androidx.compose.material.ModalBottomSheetState
        compose.setContent {
            sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded, skipHalfExpanded = true)
            ContentDetailsScaffold(context, TestApp.config(), recorder, ApplicationState(), sheet, mutableStateOf(ModalSelected.Download),
                rememberCoroutineScope(), detail, false, JalriliaContent.SCENIC, FavoriteState(7, ContentType.SCENIC, false), handler, {},
                PlaylistListState(), {}, {}, {}, {}, {}, null, false, {}, { false }) {}
        }

        compose.onNodeWithText("SUBSCRIBE").performClick()
        // The test polls for up to 10 s until the first navigation is recorded.
        compose.waitUntil(10_000) { opened.isNotEmpty() }

        // This expects exactly one navigation, to the subscription screen, with the sheet no
        // longer visible. Pairing them checks both in one assertion.
        assertEquals(listOf<Any>(app.navigation.screens.SubscriptionScreen) to false, opened to sheet.isVisible)
    }

    @Test
    fun aSuspendedSessionFromTheServerIsPickedAndCarriedOn() {
        // The same signed-in client serves the raw post below and the view model's loads, so both
        // act for the same user.
        val retrofit = TestApp.signedInRetrofit(backend.url)
        // Alice rode 4.5 of the 12 km of scenic 1 in 900 s: the server keeps it as suspended.
        (retrofit.callFactory() as OkHttpClient).newCall(Request.Builder().url(retrofit.baseUrl().toString() + "activities").post(FormBody.Builder()
            .add("video_id", "1").add("distance", "4500").add("start_time", "1000").add("end_time", "1900").build()).build()).execute().close()
        // execute() blocked until the post's response, so the session already exists on the server
        // before the view model can load it.
        val states = ApplicationStateHandler(TestApp.monitoring)
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), states)
        // The view model reads sessions through the signed-in client's ActivitiesApi, the same
        // server the post went to.
        val model = SuspendedSessionsScreenViewModel(TestApp.config(), states, TrainingTab(TestApp.monitoring, TestApp.config(), store, retrofit.create(ActivitiesApi::class.java)))
        // The screen's hiltViewModel() finds the model in its store.
        val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
        // get() with this factory stores the prebuilt model in the store under its class. Later
        // lookups in that store return it without calling create again.
        ViewModelProvider(owner.viewModelStore, object : ViewModelProvider.Factory {
            // The unchecked cast holds because the only class ever requested is the model's own.
            @Suppress("UNCHECKED_CAST") override fun <T : ViewModel> create(modelClass: Class<T>) = model as T
        })[SuspendedSessionsScreenViewModel::class.java]
        val detail = TrainingState(id = 1, sport = JalriliaSport.CYCLING, title = "Col du Lautaret", contentType = ContentType.SCENIC,
            thumbnail = null, duration = 2400, distance = 12000, author = null, elevation = 0f, completionPercent = 37f)
        val handler = DownloadControls.DownloadInputState(DownloadState(1, emptySet(), null, null), {}, {}, {})
        lateinit var host: Activity
        compose.setContent {
            host = LocalContext.current as Activity
            val sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded, skipHalfExpanded = true)
            // Providing the owner makes the screen's view model lookup hit the store filled above.
            CompositionLocalProvider(LocalApplicationMonitoring provides TestApp.monitoring, LocalViewModelStoreOwner provides owner) {
                ContentDetailsScaffold(host, TestApp.config(), navigator, ApplicationState(), sheet, mutableStateOf(ModalSelected.ScreenSuspendedSessions),
                    rememberCoroutineScope(), detail, false, JalriliaContent.SCENIC, FavoriteState(1, ContentType.SCENIC, false), handler, {},
                    PlaylistListState(), {}, {}, {}, {}, {}, null, false, {}, { false }) {}
            }
        }

        // The session list loads from the server after the modal opens, so the test waits for the
        // title to appear.
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithText("Col du Lautaret").assertExists() }.isSuccess }
        compose.onNodeWithText("Col du Lautaret").performClick()
        compose.waitUntil(10_000) { shadowOf(host).peekNextStartedActivity() != null }

        assertEquals(TrainingSplashscreenActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // 900 is end_time 1900 minus start_time 1000 from the posted activity: the ridden time the
        // session resumes from.
        assertEquals(1 to 900, AgoraEngineWrapper.requestedVideoId to AgoraEngineWrapper.startOffset)
    }
}
