/*
 * Puts hex-text packets into a ScooterController's receive buffer and runs one PacketParser pass
 * over it, then checks the controller's fields, the bytes written back and the listener callbacks.
 * The helper calls initialize first, and only afterwards swaps in a byte stream as output, sets
 * receiving and picks the protocol. Replies therefore land in sent, and callbacks are recorded in
 * calls in the order they fire.
 */
package app.scooter

import android.app.Activity
import android.bluetooth.BluetoothDevice
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class PacketParserTest {
    /**
     * Records only the state, data and stopped callbacks, so the other callbacks never show up in
     * assertions.
     */
    private val calls = mutableListOf<String>()
    private val sent = ByteArrayOutputStream()

    private fun controller(newProtocol: Boolean): ScooterController {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val c = ScooterController(activity, object : ScooterListener {
            override fun onDataSent() {}
            override fun onTimeout() {}
            override fun onDisconnected() {}
            override fun onConnected() {}
            override fun onDataReceived(device: BluetoothDevice?, data: ByteArray?) {}
            override fun onStateChanged(newState: ScooterController.RunState) { calls += "state $newState" }
            override fun onVoltageUpdated() {}
            override fun onReady() {}
            override fun onDataUpdated() { calls += "data" }
            override fun onStopped() { calls += "stopped" }
            override fun onRunningEnded() {}
        })
        c.initialize()
        c.outputStream = sent
        c.receiving = true
        c.newProtocol = newProtocol
        return c
    }

    @Test
    fun legacyStatusPacketSetsSpeedAndMileageAndIsConsumed() {
        val c = controller(newProtocol = false)
        // A complete status packet followed by the start of another one: the parser consumes the
        // first and leaves the trailing "55" in the buffer for a later pass.
        c.receiveBuffer.append("551d07" + "0c32000000012c" + "55")
        PacketParser(c).run()
        assertEquals(12.5, c.speed, 1e-9)
        assertEquals(300, c.mileage)
        assertEquals(listOf("data"), calls)
        assertEquals("55", c.receiveBuffer.toString())
    }

    @Test
    fun newProtocolStopPacketSendsStopFrameThenStops() {
        val c = controller(newProtocol = true)
        c.receiveBuffer.append("55090102")
        PacketParser(c).run()
        // The stop packet makes the controller write this frame to its output, then report STOPPED
        // to the listener before onStopped.
        assertArrayEquals(byteArrayOf(0x55, 0x08, 0x01, 0x00), sent.toByteArray())
        assertEquals(ScooterController.RunState.STOPPED, c.runState)
        assertEquals(listOf("state STOPPED", "stopped"), calls)
    }

    @Test
    fun errorReportIsIgnoredUnderLegacyProtocol() {
        val c = controller(newProtocol = false)
        c.receiveBuffer.append("55050101")
        PacketParser(c).run()
        // The report is dropped without effect: the run state keeps its WAIT value and the whole
        // packet is still removed from the buffer.
        assertEquals(ScooterController.RunState.WAIT, c.runState)
        assertEquals(0, c.receiveBuffer.length)
    }
}
