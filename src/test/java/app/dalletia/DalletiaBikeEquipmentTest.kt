package app.dalletia

import android.content.Intent
import android.os.Looper
import com.jalrilia.equipment.Equipment2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DalletiaBikeEquipmentTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun consoleBroadcastsBecomeReadingsAndSlopeTargetsGoBackClamped() {
        val equipment = DalletiaBikeEquipment(context)
        equipment.startSession()
        context.sendBroadcast(
            Intent("com.anplus.running.info")
                .putExtra("anplus_string_running_info_json", """{"heartRate":120,"curSpeed":18.0,"curIncline":30}""")
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(120, equipment.heartRate)
        assertEquals(18f, equipment.speed)
        // 18 km/h adds 5 m to the distance.
        assertEquals(5f, equipment.distance)

        // 25 % is beyond the slope span: the console is asked for 20 %, in tenths.
        equipment.setFeatureValue(Equipment2.EquipmentFeature.FEATURE_SLOPE, 25f)
        val ctrl = shadowOf(context).broadcastIntents.last { it.action == "com.anplus.running.ctrl" }
        assertTrue(ctrl.getStringExtra("anplus_string_running_ctrl_json")!!.contains("\"tgIncline\":200.0"))
        equipment.stopSession()
    }
}
