package app.imagepipeline

import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.CoroutineScope

/** Builds the coroutine block that detaches the tracker's current target and forgets it. */
internal fun targetClearJob(tracker: RequestTracker): suspend CoroutineScope.() -> Unit = {
    val currentTarget = tracker.currentTarget
    if (currentTarget != null) {
        currentTarget.job.cancel(null)
        val target = currentTarget.target
        val lifecycle = currentTarget.lifecycle
        // removeObserver takes a LifecycleObserver, so the target is removed only when it is one.
        if (target is LifecycleObserver) {
            lifecycle.removeObserver(target)
        }
        // currentTarget is cleared below even when it was already null, unlike on view detach.
        lifecycle.removeObserver(currentTarget)
    }
    tracker.currentTarget = null
}
