/*
 * Wraps the platform MeasurementManager's callback-based calls as suspend functions. Each
 * overridden call suspends the coroutine and passes the continuation to a MeasurementCallback as
 * the outcome receiver, so the caller resumes only when that continuation is resumed.
 * SystemMeasurementClient gets the manager once from the Context at construction and reuses it for
 * every call. The abstract base lets callers depend on the suspend API rather than on the system
 * service directly.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import concurrent.EmptyReceiver
import kotlinx.coroutines.suspendCancellableCoroutine
import outcome.MeasurementCallback

/**
 * Client responsible of interacting with the client Measurement dependency.
 */
abstract class MeasurementClient {

    abstract suspend fun getMeasurementApiStatus(): Int

    abstract suspend fun registerSource(
        attributionSource: Uri,
        inputEvent: InputEvent?
    )

    abstract suspend fun registerTrigger(
        trigger: Uri
    )

    /**
     * NewApi is suppressed, so no API-level check guards construction; the caller decides when
     * MeasurementManager is available on the device.
     */
    @SuppressLint("NewApi", "ClassVerificationFailure")
    class SystemMeasurementClient(context: Context) : MeasurementClient() {

        @JvmField
        val manager: MeasurementManager =
            context.getSystemService(MeasurementManager::class.java)

        override suspend fun getMeasurementApiStatus(): Int {
            // The Int returned is whatever value the callback resumes the continuation with;
            // cancelling the coroutine does not cancel the platform call, because no cancellation
            // handler is registered.
            return suspendCancellableCoroutine { continuation ->
                manager.getMeasurementApiStatus(EmptyReceiver(), MeasurementCallback(continuation))
            }
        }

        override suspend fun registerSource(
            attributionSource: Uri,
            inputEvent: InputEvent?
        ) {
            // inputEvent is forwarded unchanged, so a null event reaches the manager as null.
            return suspendCancellableCoroutine { continuation ->
                manager.registerSource(
                    attributionSource,
                    inputEvent,
                    EmptyReceiver(),
                    MeasurementCallback(continuation)
                )
            }
        }

        suspend fun registerWebSource(
            request: WebSourceRequest
        ) {
            return suspendCancellableCoroutine<Unit> {
                WebSourceHelper.process()
            }
        }

        override suspend fun registerTrigger(
            trigger: Uri
        ) {
            // Same suspend-and-resume pattern as registerSource, but without an input event.
            return suspendCancellableCoroutine { continuation ->
                manager.registerTrigger(
                    trigger,
                    EmptyReceiver(),
                    MeasurementCallback(continuation)
                )
            }
        }

        suspend fun registerWebTrigger(
            request: WebTriggerRequest
        ) {
            return suspendCancellableCoroutine<Unit> {
                WebTriggerHelper.process()
            }
        }

        suspend fun deleteRegistrations(
            request: DeletionRequest
        ) {
            return suspendCancellableCoroutine<Unit> {
                DeletionRequestHelper.process()
            }
        }
    }
}
