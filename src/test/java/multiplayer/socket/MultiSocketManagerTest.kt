/*
 * Runs two MultiSocketManager clients against the race socket server that SocketStandInRule brings
 * up, and checks that a sample emitted by one rider shows up in the other rider's room status.
 * Each join gives a user a session in its own preferences file, builds a manager for room 77 with
 * a Rider listener, connects it, and blocks until that listener's onStart fires. The Rider turns
 * socket callbacks into a latch and a queue, so the test thread can wait on them with a timeout.
 * Every manager is kept in a list so the @After step can disconnect each one before it clears the
 * equipment profile and closes the database singleton.
 */
package multiplayer.socket

import testing.TestApp
import testing.storeConsoleBike
import Ce.MultiplayerSocketListener
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.core.LogLevel
import app.settings.ApplicationStateHandler
import app.state.UserContext
import com.google.firebase.provider.FirebaseInitProvider
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.training.analytics.ScreenTag
import com.jalrilia.training.user.UserObject
import equipment.EquipmentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.SocketStandInRule
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Two riders' race sockets in one room of the race stand-in (socket.race.url points there). */
@RunWith(RobolectricTestRunner::class)
class MultiSocketManagerTest {
    @get:Rule
    val sockets = SocketStandInRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The database singleton is closed and its instance field set to null in close(), so the next
     * test cannot reuse a closed database.
     */
    private val database = JalriliaDatabase.getInstance(context)
    /**
     * Filled by join, so close() disconnects every manager, including those created before an
     * assertion failed.
     */
    private val managers = ArrayList<MultiSocketManager>()
    private val monitoring = TestApp.monitoring

    /**
     * Only start and time sync are observed; the other callbacks are left empty.
     */
    private class Rider : MultiplayerSocketListener {
        val started = CountDownLatch(1)
        /**
         * Each time sync puts one value in the queue, and each poll in the test takes one.
         */
        val synced = LinkedBlockingQueue<Int>()
        override fun onTimeSync(serverTimeMs: Int) = synced.put(serverTimeMs)
        override fun onStart() = started.countDown()
        override fun onStop() {}
        override fun onStartRequested() {}
        override fun onReset() {}
    }

    /** Android creates the manifest's providers before the app's code runs; Robolectric leaves them to the host: Firebase starts here. */
    @Before
    fun startFirebase() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
    }

    @After
    fun close() {
        // Disconnects every manager before the shared singletons are reset, so no socket outlives
        // the test.
        managers.forEach { it.disconnect() }
        EquipmentManager.getInstance().clearCurrentProfile()
        database.close()
        // With the instance field null, the next getInstance call has to build a new database.
        JalriliaDatabase.instance = null
    }

    /** A rider's socket, connected and past its handshake in room 77. */
    private fun join(id: Int, name: String, rider: Rider): MultiSocketManager {
        // The preferences file name carries the id ("session-1", "session-2"), so the two riders'
        // tokens do not overwrite each other.
        val session = AuthSessionStore(context.getSharedPreferences("session-$id", Context.MODE_PRIVATE), ApplicationStateHandler(monitoring))
        session.saveSession("token-$id", id)
        val manager = MultiSocketManager(77, UserContext(UserObject(id = id, username = name)), false, rider, session)
        managers += manager
        manager.connect()
        // Connecting is asynchronous, so join fails the test if onStart has not fired within 10
        // seconds.
        assertTrue(rider.started.await(10, TimeUnit.SECONDS))
        return manager
    }

    @Test
    fun oneRidersUpdateReachesTheOtherThroughTheRoomsBroadcast() {
        storeConsoleBike(context)

        val alice = join(1, "alice", Rider())
        val brunoRider = Rider()
        val bruno = join(2, "bruno", brunoRider)

        // In the main loop's order: video position, speed ratio, distance, speed, heart rate, power, cadence, slope, ...
        alice.emitPlayerData(3000, 1f, 420, 24.5f, 140, 210, 80, 1.5f, 0.0, 0.0, 12, false)
        // A time sync reaching bruno's listener within 10 seconds is the sign that the room
        // broadcast arrived, so his status is read only after it.
        assertNotNull(brunoRider.synced.poll(10, TimeUnit.SECONDS))
        // The room's player list can hold more than one rider, so alice's row is picked out by her
        // user id.
        val seen = bruno.status.players!!.first { it.userId == 1 }
        assertEquals("alice", seen.username)
        // The distance, sent as the Int 420, is read back as the float 420f.
        assertEquals(420f, seen.data.distance, 0.001f)
        assertEquals(24.5f, seen.data.speedKm, 0.001f)
        assertEquals(210, seen.data.power)
        // The room id is the 77 that join passed to the manager.
        assertEquals(77, bruno.status.roomId)
    }
}
