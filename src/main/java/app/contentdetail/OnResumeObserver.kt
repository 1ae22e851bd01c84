/*
 * Fires the callback on every resume, including each resume after a pause. All other lifecycle
 * events are ignored.
 */
package app.contentdetail

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Lifecycle observer that invokes onEquipmentUpdate on ON_RESUME. */
class OnResumeObserver(
    private val onEquipmentUpdate: () -> Unit
) : LifecycleEventObserver {
    /**
     * The source owner is not used; only the event type decides whether the callback runs.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            onEquipmentUpdate()
        }
    }
}
