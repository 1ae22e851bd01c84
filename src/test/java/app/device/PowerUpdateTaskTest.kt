package app.device

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.jalrilia.equipment.EquipmentCore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import telemetry.BikeData

@RunWith(RobolectricTestRunner::class)
class PowerUpdateTaskTest {
    /** 36 one-second ticks of a trainer reading bike data at 10 km/h cover 100 m, fractions of a metre included. */
    @Test
    fun ticksAtTenKilometresAnHourCoverAHundredMetresInThirtySixSeconds() {
        val bike = TrainerDevice(ApplicationProvider.getApplicationContext<Context>(), "00:11:22:33:44:55")
        bike.bikeData = BikeData().apply { speedKph = 10.0 }
        repeat(36) { PowerUpdateTask(bike).run() }
        assertEquals(100f, (bike as EquipmentCore).distance, 0.01f)
    }
}
