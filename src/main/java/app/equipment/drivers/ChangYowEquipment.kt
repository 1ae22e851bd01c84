/*
 * Base console equipment whose start, stop and ready-to-start overrides only log; each Timber.tag
 * call sets the tag for the next log call only, so it precedes every message.
 */
package app.equipment.drivers

import timber.log.Timber
import android.content.Context
import com.jalrilia.equipment.Equipment2

open class ChangYowEquipment(context: Context) : Equipment2() {

    private val logTag: String = "EquipmentChangYow"
    val sdkKey: String = "YOUR_TALRELIA_SDK_KEY"

    override fun startTraining() {
        Timber.tag(logTag)
        Timber.d("startTraining")
    }

    override fun stop() {
        Timber.tag(logTag)
        Timber.d("stop")
    }

    override fun readyToStart() {
        Timber.tag(logTag)
        Timber.d("readyToStart")
    }
}
