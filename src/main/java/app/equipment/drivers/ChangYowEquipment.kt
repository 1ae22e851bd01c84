package app.equipment.drivers

import Gi.a_2
import android.content.Context
import com.jalrilia.equipment.Equipment2

/**
 * Base for the embedded console drivers. Its lifecycle overrides only write log lines.
 */
open class ChangYowEquipment(context: Context) : Equipment2() {

    private val logTag: String = "EquipmentChangYow"
    val sdkKey: String = "YOUR_TALRELIA_SDK_KEY"

    override fun startTraining() {
        a_2.n(logTag)
        a_2.a("startTraining")
    }

    override fun stop() {
        a_2.n(logTag)
        a_2.a("stop")
    }

    override fun readyToStart() {
        a_2.n(logTag)
        a_2.a("readyToStart")
    }
}
