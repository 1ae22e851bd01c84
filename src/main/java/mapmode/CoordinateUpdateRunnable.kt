/*
 * Pushes the value held in a shared object reference into the view model's selectedMate live data
 * and logs it.
 */
package mapmode

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref
import logging.AppLogger

class CoordinateUpdateRunnable(
    private val fragment: MapModeTrainingFragment3,
    private val newCoordinateGPS: Ref.ObjectRef<Any?>
) : Runnable {
    override fun run() {
        @Suppress("UNCHECKED_CAST")
        (fragment.viewModel.selectedMate as MutableLiveData<Any?>).setValue(newCoordinateGPS.element)
        AppLogger.log("new coordinate: ${newCoordinateGPS.element}")
    }
}
