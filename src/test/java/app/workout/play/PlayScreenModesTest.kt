/*
 * Starts TrainingActivity as the content details' PLAY would, after seeding AgoraEngineWrapper's
 * static state with a mode and content fetched from the BackendStandInRule server. Each test then
 * checks which fragment fills fragment_container. The workout case expects CyroRioFragment in
 * WORKOUT mode showing FTP. The map case expects MapModeTrainingFragment3 with ten sections, and
 * the scenic case a PlayFragment whose ResistanceFragment has a view. The wrapper,
 * ResistanceConstants.userSession and the app singletons are shared static state. Each test
 * therefore resets the wrapper before seeding it, and close clears all three after every test.
 */
package app.workout.play

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.core2.ResistanceConstants
import app.state.UserContext
import com.jalrilia.training.user.UserObject
import app.core.TrainingMode
import app.settings.ApplicationStateHandler
import app.workout.api.WorkoutApi
import com.jalrilia.content.Workout
import com.jalrilia.training.JalriliaSport
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import jalsatix.WorkoutRepository
import app.mapmode.api.MapModeApi
import app.training.sections.FetchSectionsCoroutine
import app.training.sections.TrainingSectionRepository
import com.jalrilia.ContentType
import com.jalrilia.api.ScenicVideoService
import com.jalrilia.common.ui.TrainingState
import kotlinx.coroutines.flow.flow
import mapmode.MapModeTrainingFragment3
import testing.storeConsoleBike
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import app.legacy.JalriliaService
import app.legacy.LegacyHolder
import com.jalrilia.trainingapps.helper.activity.play.PlayStateListener
import com.jalrilia.trainingapps.helper.activity.play.ResistanceFragment
import com.jalrilia.trainingapps.helper.fragment.PlayFragment
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import com.google.firebase.provider.FirebaseInitProvider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.TestApp
import testing.closeAppSingletons

/** The play screen, handed a content from the backend stand-in as the details' PLAY does: a workout plays on the workout screen in its own mode, a map mode on the map with its training sections, a scenic on the play screen with its panels. */
@RunWith(RobolectricTestRunner::class)
class PlayScreenModesTest {
    @get:Rule
    val backend = BackendStandInRule()

    @After
    fun close() {
        AgoraEngineWrapper.reset()
        ResistanceConstants.userSession = null
        closeAppSingletons()
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Lazy, so the preferences and handler are built only by tests that use the store; the scenic
     * test never touches it.
     */
    private val store by lazy { AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), ApplicationStateHandler(TestApp.monitoring)) }

    @Test
    fun anFtpWorkoutOpensTheWorkoutScreenInFtpMode() {
        val repository = WorkoutRepository(TestApp.monitoring, TestApp.config(), store, TestApp.retrofit(backend.url).create(WorkoutApi::class.java))
        // single() requires the flow to emit exactly one value. That value is cast to a list and
        // its first item to Workout, so an empty page or another type fails here.
        val workout = runBlocking { repository.fetchRecommendedPaginated(JalriliaSport.CYCLING).single() as List<*> }.first() as Workout
        // Alice is signed in, as the splash screen leaves the session.
        ResistanceConstants.userSession = UserContext(UserObject(id = 1, username = "alice"))
        // What the details' PLAY does for a workout (ContentStartActionLambda), then the activity it starts.
        AgoraEngineWrapper.reset()
        // Mode and workout must be on the wrapper before the activity is built, because setup()
        // runs the whole start-up in one call.
        AgoraEngineWrapper.setMode(AgoraEngineWrapper.Mode.WORKOUT)
        AgoraEngineWrapper.workout = workout
        val intent = Intent(context, TrainingActivity::class.java).putExtra("training_mode", TrainingMode.WORKOUT)

        // setup() takes the activity through create, start, resume and visible before the fragment
        // lookup.
        val activity = Robolectric.buildActivity(TrainingActivity::class.java, intent).setup().get()

        val shown = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertEquals(CyroRioFragment::class.java, shown!!.javaClass)
        assertEquals(TrainingMode.WORKOUT, activity.trainingMode)
        assertEquals("FTP", (shown as CyroRioFragment).binding.modeUnitText.text.toString())
    }

    @Test
    fun aMapModeRidesOnTheMapWithItsTrainingSections() {
        val retrofit = TestApp.retrofit(backend.url)
        val sectionsOf = TrainingSectionRepository(retrofit.create(MapModeApi::class.java), retrofit.create(ScenicVideoService::class.java),
            TestApp.monitoring, TestApp.config(), store)
        // The details of a map mode load its sections so (ContentDetailsViewModel), and its PLAY hands them over.
        val sections = runBlocking { flow { FetchSectionsCoroutine(sectionsOf, 41)(this) }.single() }
        // Its id, 41, matches the sections fetched above; toMapModeObject turns it into the map
        // object the wrapper holds.
        val loire = TrainingState(id = 41, sport = JalriliaSport.CYCLING, title = "Loire valley", contentType = ContentType.MAP_MODE,
            thumbnail = null, duration = 4300, distance = 30000, author = null, elevation = 120f)
        storeConsoleBike(context)
        ResistanceConstants.userSession = UserContext(UserObject(id = 1, username = "alice"))
        AgoraEngineWrapper.reset()
        AgoraEngineWrapper.setMode(AgoraEngineWrapper.Mode.MAP)
        AgoraEngineWrapper.setMap(loire.toMapModeObject())
        // The sections go onto the wrapper before the activity starts; the assertions read them
        // back from the activity's playManager.
        AgoraEngineWrapper.sections = sections
        val intent = Intent(context, TrainingActivity::class.java).putExtra("training_mode", TrainingMode.MAP)

        val activity = Robolectric.buildActivity(TrainingActivity::class.java, intent).setup().get()

        assertEquals(MapModeTrainingFragment3::class.java, activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.javaClass)
        // Three-kilometre sections of the Loire's track: climbing 1.24 % first, descending as much last.
        assertEquals(10, activity.playManager.sections.size)
        assertEquals(1.24f to -1.24f, activity.playManager.sections.first().slope to activity.playManager.sections.last().slope)
    }

    @Test
    fun aScenicPlaysOnThePlayScreenWithItsPanels() {
        // Creates FirebaseInitProvider as the system would at app start; only this case does it.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        storeConsoleBike(context)
        ResistanceConstants.userSession = UserContext(UserObject(id = 1, username = "alice"))
        // The training settings' start, then the loading screen's data load from the backend stand-in.
        LegacyHolder.apiV3Client = Retrofit.Builder().baseUrl(backend.url + "v3/").addConverterFactory(GsonConverterFactory.create()).build()
            .create(JalriliaService::class.java)
        AgoraEngineWrapper.reset()
        // Seeds the wrapper with a DISCOVERY video for id 1 before the listener is set and the
        // data is fetched.
        AgoraEngineWrapper.startVideo(1, AgoraEngineWrapper.PlayEvent.DISCOVERY, null, false)
        var started = false
        // Only onStartRequested matters here: it marks the end of the load, which the wait loop
        // below polls.
        AgoraEngineWrapper.playStateListener = object : PlayStateListener {
            override fun onProgress(progress: Int, max: Int) {}
            override fun onError(message: String) {}
            override fun onVideoError(data: AgoraEngineWrapper.DataKind) {}
            override fun onStartRequested() { started = true }
            override fun onVideoLoaded(data: AgoraEngineWrapper.DataKind) {}
        }
        AgoraEngineWrapper.fetchAllData()
        val end = System.currentTimeMillis() + 5000
        // Idles the main looper every 10 ms for up to 5 s until onStartRequested fires. On timeout
        // the test goes on, and the later assertions decide.
        while (!started && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        // Once loaded, the loading screen starts the training (SplashNavigateRunnable).
        val activity = Robolectric.buildActivity(TrainingActivity::class.java, Intent(context, TrainingActivity::class.java)).setup().get()

        // The cast fails unless the container holds a PlayFragment.
        val shown = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as PlayFragment
        // The resistance panel must be among PlayFragment's child fragments and must have created
        // its view.
        assertNotNull((shown.childFragmentManager.findFragmentById(R.id.resistancefragment) as ResistanceFragment).view)
    }
}
