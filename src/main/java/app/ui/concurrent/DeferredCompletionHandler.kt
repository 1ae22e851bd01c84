/*
 * Passes the outcome of a finished DeferredValue on to a TrackedFuture. A cancellation cancels the
 * delegate, any other error fails it, and a normal finish sets it to deferred.get(). Each branch
 * first marks attemptedSetting. Only when the delegate accepts the outcome are tag, future and
 * cancellationFuture cleared.
 */
package app.ui.concurrent

import app.util.DeferredValue
import future.TrackedFuture
import java.util.concurrent.CancellationException

/*
 * Completion callback for a Deferred. When the deferred completes or fails,
 * this handler passes the outcome on to the TrackedFuture completer.
 */
class DeferredCompletionHandler(
    private val completer: TrackedFuture<Any?>,
    private val deferred: DeferredValue<Any?>
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (error != null) {
            when (error) {
                is CancellationException -> {
                    // CancellationException is matched before the general case, so a cancelled
                    // deferred cancels the delegate with interruption instead of failing it.
                    completer.attemptedSetting = true
                    val future = completer.future
                    // If the future is already null or the delegate rejects the cancel, the
                    // references stay in place.
                    if (future != null && future.delegate.cancel(true)) {
                        completer.tag = null
                        completer.future = null
                        completer.cancellationFuture = null
                    }
                }
                else -> {
                    completer.attemptedSetting = true
                    val future = completer.future
                    if (future != null && future.delegate.setException(error)) {
                        completer.tag = null
                        completer.future = null
                        completer.cancellationFuture = null
                    }
                }
            }
        } else {
            // No error was reported on this path, so the result is read from the deferred and
            // handed to the delegate.
            val result = deferred.get()
            completer.attemptedSetting = true
            val future = completer.future
            if (future != null && future.delegate.set(result)) {
                completer.tag = null
                completer.future = null
                completer.cancellationFuture = null
            }
        }
    }
}
