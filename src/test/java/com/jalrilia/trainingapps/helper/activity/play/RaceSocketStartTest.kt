/*
 * Prepares the global state TrainingActivity reads before it is created. This covers the app
 * database with one profile and its primary bike equipment, the current profile id and an access
 * token in preferences, a connected EquipmentManager, a user session, a challenge video, and a
 * MultiplayerEvent parsed from JSON as the current event. The test checks that the play manager
 * turned multiplayer on with the event's id as room id, then polls until lobbyUsesElapsed is true.
 * The @After method undoes each piece of this state.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.core2.ResistanceConstants
import app.data.db.EquipmentEntity
import app.state.UserContext
import com.jalrilia.training.user.UserObject
import app.data.db.JalriliaProfile
import app.discovery.MultiplayerState
import com.google.firebase.provider.FirebaseInitProvider
import com.google.gson.Gson
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import equipment.EquipmentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import preferences.PreferencesHelper
import stubs.server.SocketStandInRule

/** A challenge's training opens the race socket in the event's room; the room's handshake reaches the play manager. */
@RunWith(RobolectricTestRunner::class)
class RaceSocketStartTest {
    @get:Rule
    val sockets = SocketStandInRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Kept in a field so close() can still reach the activity's socket when an assertion fails
     * mid-test.
     */
    private var training: TrainingActivity? = null

    @After
    fun close() {
        // runCatching keeps a failing disconnect from hiding the test's own failure and from
        // skipping the resets below.
        training?.playManager?.let { runCatching { it.serviceSocket.disconnect() } }
        AgoraEngineWrapper.reset()
        MultiplayerState.currentEvent = null
        ResistanceConstants.userSession = null
        EquipmentManager.getInstance().clearCurrentProfile()
        // The shared database is closed before its reference is cleared, so no open instance is
        // left behind.
        JalriliaDatabase.instance?.close()
        JalriliaDatabase.instance = null
    }

    @Test
    fun aChallengesTrainingJoinsTheEventsRoomAndHearsItsHandshake() {
        // Sets up FirebaseInitProvider as the manifest would, which initialises Firebase before
        // the activity starts.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        val database = JalriliaDatabase.getInstance(context)
        // insertAndGetId returns the new profile's id, which links the equipment row and is stored
        // as currentProfileId.
        val profileId = database.jalriliaProfileDao.insertAndGetId(JalriliaProfile().apply { name = "Console" })
        database.equipmentDao.insert(EquipmentEntity().apply {
            name = "Bike console"; deviceId = 135; isPrimaryForProfile = true; this.profileId = profileId
            equipmentType = "TYPE_BIKE"; connectionString = ""; uniqueId = ""
        })
        // commit() writes synchronously, so these values are stored before anything below reads
        // them.
        PreferencesHelper.getPreferences(context).edit().putLong("currentProfileId", profileId).commit()
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("com.jalrilia.training.authentication.user_access_token", "token-1").commit()
        EquipmentManager.getInstance().init(context)
        // Called after the database and preferences are filled, so the manager starts from the
        // profile and bike just written.
        EquipmentManager.getInstance().connectEquipment()
        ResistanceConstants.userSession = UserContext(UserObject(id = 1, username = "alice"))
        // CHALLENGE mode with video 42, the same id as the event's video in the JSON below.
        AgoraEngineWrapper.startVideo(42, AgoraEngineWrapper.PlayEvent.CHALLENGE, null, false)
        AgoraEngineWrapper.ghostsDisabled = true
        // The JSON uses snake_case keys. The socket's roomId is checked against the numeric id 77,
        // not the room_id string.
        MultiplayerState.currentEvent = Gson().fromJson(
            """{"id":77,"room_id":"r77","start_time":0,"status":"in_lobby","type":"community","video":{"id":42},"participants":[]}""",
            MultiplayerEvent::class.java)

        // Only create() runs, without start or resume; the play manager and its socket already
        // exist after onCreate.
        val manager = Robolectric.buildActivity(TrainingActivity::class.java).create().get().also { training = it }.playManager

        assertTrue(manager.multiplayerActive)
        assertEquals(77, manager.serviceSocket.roomId)
        val deadline = System.currentTimeMillis() + 10_000
        // Up to 10 s, idling the main looper each pass so that callbacks posted to it can run.
        while (!manager.lobbyUsesElapsed && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        // Checked again after the loop because the loop also ends on timeout.
        assertTrue(manager.lobbyUsesElapsed)
    }
}
