/*
 * Inserts two remote devices through the DAO of the database returned by
 * JalriliaDatabase.getInstance, removes one of them and reads the observed list.
 * closeAppSingletons runs after the test.
 */
package app.data.db

import org.junit.After
import testing.closeAppSingletons
import androidx.test.core.app.ApplicationProvider
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A display that failed to connect leaves the stored remote devices (RemoteDeviceAddEventHandler), the others stay. */
@RunWith(RobolectricTestRunner::class)
class RemoteDeviceDaoTest {
    @After
    fun close() = closeAppSingletons()

    @Test
    fun removeDeletesOnlyThatDevice(): Unit = runBlocking {
        val dao = JalriliaDatabase.getInstance(ApplicationProvider.getApplicationContext()).remoteDeviceDao
        // The value returned by insertDevice is later used as the entity id, so each insert yields
        // the new row's id.
        val kept = dao.insertDevice(JalriliaRemoteDevice(browserId = "kept", displayName = "Living room"))
        val failed = dao.insertDevice(JalriliaRemoteDevice(browserId = "failed", displayName = "Garage"))

        // The device passed in has only an id and a browserId, not the stored display name. The
        // result therefore shows that removal still finds the stored row.
        dao.remove(JalriliaRemoteDevice(id = failed, browserId = "failed"))

        // first() takes the flow's current list; mapping to ids checks both that exactly one
        // device remains and which one it is.
        assertEquals(listOf(kept), dao.observeDevices().first().map { it.id })
    }
}
