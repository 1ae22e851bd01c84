package com.jalrilia.equipment

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.dalletia.DalletiaBikeEquipment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Equipment2Test {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun runningInfoReachesTheListeners() {
        val equipment = DalletiaBikeEquipment(context)
        val changes = mutableListOf<Float>()
        equipment.listeners.add(object : Equipment2.Listener {
            override fun onDataChanged(equipment: Equipment2) {
                changes.add(equipment.speed)
            }
        })
        equipment.startSession()
        context.sendBroadcast(
            Intent("com.anplus.running.info")
                .putExtra("anplus_string_running_info_json", """{"heartRate":120,"curSpeed":18.0,"curIncline":30.0}""")
        )
        shadowOf(Looper.getMainLooper()).idle()
        equipment.stopSession()

        // 18 km/h for one report adds 5 m; the reading is handed on once, with the speed set.
        assertEquals(listOf(18f), changes)
        assertEquals(120, equipment.heartRate)
        assertEquals(5f, equipment.distance, 0.001f)
    }

    @Test
    fun slopeTargetIsClampedAndSent() {
        val equipment = DalletiaBikeEquipment(context)
        equipment.setFeatureValue(Equipment2.EquipmentFeature.FEATURE_SLOPE, 25f)

        val sent = shadowOf(context as android.app.Application).broadcastIntents
            .last { it.action == "com.anplus.running.ctrl" }
            .getStringExtra("anplus_string_running_ctrl_json")!!
        // 25 % is above the 20 % the levels cover: the machine gets 20, in tenths.
        assert(sent.contains("\"tgIncline\":200")) { sent }
        assertEquals(25f, equipment.slope)
    }
}
