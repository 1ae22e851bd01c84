/*
 * Checks that setting the slope feature to FitnessBikeDevice.noSlope never reaches writeSlope: an
 * anonymous subclass records each value it would send, and the list must stay empty.
 */
package app.equipment.bike3

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.jalrilia.equipment.EquipmentCore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SlopeNotRequestedTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun noSlopeIsNeverWrittenToTheBike() {
        val written = mutableListOf<Float>()
        // Overriding writeSlope captures the value instead of sending it, so the test sees exactly
        // what setFeatureValue passes on.
        val bike = object : FitnessBikeDevice(context, "00:11:22:33:44:55") {
            override fun writeSlope(f: Float) {
                written += f
            }
        }

        bike.setFeatureValue(EquipmentCore.EquipmentFeature.FEATURE_SLOPE, FitnessBikeDevice.noSlope)

        assertEquals(emptyList<Float>(), written)
        bike.release()
    }
}
