/*
 * Runs InitialDataTimeoutAction once against a freshly built EquipmentConnectionViewModel, without
 * waiting the 30 s. It then checks that the model awaits a restart, reports
 * INITIAL_DATA_NOT_RECEIVED and still counts the equipment as connected.
 */
package app.equipment3

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.settings.ApplicationStateHandler
import com.jalrilia.api.helper.db.JalriliaDatabase
import equipment.EquipmentManager
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestApp

/** The connection step: a connected equipment that sends nothing for 30 s is flagged, and a restart is awaited. */
@RunWith(RobolectricTestRunner::class)
class InitialDataTimeoutTest {
    @Test
    fun noDataWithinThirtySecondsAsksForARestart() = runTest {
        val context: Context = ApplicationProvider.getApplicationContext()
        val model = EquipmentConnectionViewModel(TestApp.config(), ApplicationStateHandler(TestApp.monitoring),
            JalriliaDatabase.getInstance(context).jalriliaProfileDao, context.getSharedPreferences("p09", Context.MODE_PRIVATE),
            EquipmentManager.getInstance())

        // Calling run directly acts as the 30 s passing without data, so no clock has to advance.
        InitialDataTimeoutAction(model).run()

        assertTrue(model.waitingForRestart)
        assertEquals(ConnectionState.INITIAL_DATA_NOT_RECEIVED, model.state.value.connectionState)
        assertTrue(model.state.value.isEquipmentConnected)
    }
}
