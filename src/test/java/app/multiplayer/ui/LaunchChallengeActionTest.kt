/*
 * Runs LaunchChallengeAction on a multiplayer event parsed from JSON and checks what it leaves in
 * the global AgoraEngineWrapper and MultiplayerState, and which activity it starts. That global
 * state outlives the test, so clearSharedPlayState resets it afterwards. Navigator calls are
 * recorded to show the action opens the training through an intent rather than the navigator.
 */
package app.multiplayer.ui

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavOptionsBuilder
import app.discovery.MultiplayerState
import app.equipment3.EquipmentConnectionState
import app.state.ApplicationState
import com.google.gson.Gson
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import com.jalrilia.trainingapps.helper.activity.play.TrainingSplashscreenActivity
import navigation.NavigationController
import navigation.compose.Named
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.TestApp

@RunWith(RobolectricTestRunner::class)
class LaunchChallengeActionTest {
    /**
     * JUnit runs this after each test, even a failing one, so later tests start with cleared play
     * state.
     */
    @After
    fun clearSharedPlayState() {
        AgoraEngineWrapper.reset()
        AgoraEngineWrapper.resumedActivity = null
        MultiplayerState.currentEvent = null
    }

    @Test
    fun joiningAnEventPreparesItsVideoAsALiveChallengeAndOpensTheTrainingLoader() {
        // The video id 42 and the resumable_activity fields are the values the assertions below
        // expect.
        val event = Gson().fromJson(
            """{"id":5,"room_id":"r5","start_time":0,"status":"in_lobby","type":"community","video":{"id":42},
               "video_is_free":true,"participants":[],
               "resumable_activity":{"id":9,"elapsed_time":90,"distance":1200,"accumulated_watts":5000,"video_resume_time":80}}""",
            MultiplayerEvent::class.java
        )
        val routes = mutableListOf<String>()
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {
                routes += destination.name
            }
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The action is constructed and invoked at once through the trailing ().
        LaunchChallengeAction(event, EquipmentConnectionState(), activity, TestApp.monitoring, navigator, mutableStateOf(ApplicationState()))()

        assertEquals(42, AgoraEngineWrapper.requestedVideoId)
        assertEquals(AgoraEngineWrapper.PlayEvent.CHALLENGE, AgoraEngineWrapper.playMode)
        assertTrue(AgoraEngineWrapper.isMultiplayer)
        // The fields of ResumedActivity come in the order id, elapsed_time, distance,
        // accumulated_watts, video_resume_time from the payload.
        assertEquals(AgoraEngineWrapper.ResumedActivity(9, 90, 1200, 5000, 80L), AgoraEngineWrapper.resumedActivity)
        assertSame(event, MultiplayerState.currentEvent)
        // The intent recorded by Robolectric's shadow for the activity's most recent start.
        val started: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(TrainingSplashscreenActivity::class.java.name, started.component?.className)
        // Nothing went through the navigator.
        assertTrue(routes.isEmpty())
    }
}
