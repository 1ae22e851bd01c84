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
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.TestApp
import testing.closeAppSingletons

/** A workout from the backend stand-in, handed to the play screen as the details' PLAY does, plays on the workout screen in its own mode. */
@RunWith(RobolectricTestRunner::class)
class WorkoutPlayTest {
    @get:Rule
    val backend = BackendStandInRule()

    @After
    fun close() {
        AgoraEngineWrapper.reset()
        ResistanceConstants.userSession = null
        closeAppSingletons()
    }

    @Test
    fun anFtpWorkoutOpensTheWorkoutScreenInFtpMode() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), ApplicationStateHandler(TestApp.monitoring))
        val repository = WorkoutRepository(TestApp.monitoring, TestApp.config(), store, TestApp.retrofit(backend.url).create(WorkoutApi::class.java))
        val workout = runBlocking { repository.fetchRecommendedPaginated(JalriliaSport.CYCLING).single() as List<*> }.first() as Workout
        // Alice is signed in, as the splash screen leaves the session.
        ResistanceConstants.userSession = UserContext(UserObject(id = 1, username = "alice"))
        // What the details' PLAY does for a workout (ContentStartActionLambda), then the activity it starts.
        AgoraEngineWrapper.reset()
        AgoraEngineWrapper.setMode(AgoraEngineWrapper.Mode.WORKOUT)
        AgoraEngineWrapper.workout = workout
        val intent = Intent(context, TrainingActivity::class.java).putExtra("training_mode", TrainingMode.WORKOUT)

        val activity = Robolectric.buildActivity(TrainingActivity::class.java, intent).setup().get()

        val shown = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertEquals(CyroRioFragment::class.java, shown!!.javaClass)
        assertEquals(TrainingMode.WORKOUT, activity.trainingMode)
        assertEquals("FTP", (shown as CyroRioFragment).binding.modeUnitText.text.toString())
    }
}
