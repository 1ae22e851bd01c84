/*
 * Collects ApplicationSettings emissions and copies askPermission and dateLastLater into refs
 * supplied by the caller, who reads them once collection has run.
 */
package app

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import screen.ApplicationSettings

class PreferenceCollector<T>: FlowCollector<T> {
    private val flagRef : Ref.BooleanRef
    private val timeRef : Ref.LongRef
    constructor(
        flagRef: Ref.BooleanRef,
        timeRef: Ref.LongRef
    ) {
        this.flagRef = flagRef
        this.timeRef= timeRef
    }

    override suspend fun emit(value: T) {
        // The cast throws ClassCastException if the flow emits anything other than
        // ApplicationSettings.
        val value = value as ApplicationSettings

        val flag = value.notificationsSettings.askPermission
        // Each emission overwrites both refs, so only the last emitted settings remain.
        flagRef.element = flag
        val time = value.notificationsSettings.dateLastLater
        timeRef.element = time
    }
}
