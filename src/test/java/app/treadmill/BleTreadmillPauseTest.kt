/*
 * Sends BleTreadmill's BLE listener two commands with code 3: argument 6 sets paused, and argument
 * 4 clears it.
 */
package app.treadmill

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BleTreadmillPauseTest {
    @Test
    fun theTreadmillsStopSignalPausesAndItsResumeSignalResumes() {
        val treadmill = BleTreadmill(RuntimeEnvironment.getApplication(), "AA:BB:CC:DD:EE:09")

        // The command goes straight to the listener, without any Bluetooth traffic.
        treadmill.bleManager.listener.onCommand(3, arrayListOf<Any?>(6))
        assertTrue(treadmill.paused)

        treadmill.bleManager.listener.onCommand(3, arrayListOf<Any?>(4))
        assertFalse(treadmill.paused)
    }
}
