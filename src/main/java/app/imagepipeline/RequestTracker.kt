/*
 * Keeps one request holder per target view and cancels or restarts work as the view detaches and
 * attaches. acquireHolder is synchronized. The attach callback sets isAttached, which lets the
 * next main-thread acquisition reuse the existing holder once.
 */
package app.imagepipeline

import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.Job

/** Tracks the current in-progress request to a target. */
class RequestTracker : View.OnAttachStateChangeListener {

    var holder: RequestHolder? = null

    var job: Job? = null
    var currentTarget: CurrentTarget? = null
    var isAttached = false

    @Synchronized
    fun acquireHolder(request: Uh.P_2): RequestHolder {

        val holder = holder

        // Reuse the holder when the view was re-attached on the main thread.
        if (holder != null && Looper.myLooper() == Looper.getMainLooper() && isAttached) {
            // Cleared so only the first acquisition after a re-attach reuses the holder; any later
            // call cancels the job and replaces the holder.
            this.isAttached = false
            holder.helper = request
            return holder
        }

        // On the replacement path the earlier job is cancelled before a new holder is stored and
        // returned.
        job?.cancel(null)
        this.job = null

        return RequestHolder().also { this.holder = it }
    }

    override fun onViewAttachedToWindow(v: View) {
        // With no recorded request there is nothing to restart.
        val currentTarget = currentTarget ?: return
        isAttached = true
        currentTarget.requestDelegate.start(currentTarget.request)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // currentTarget is left in place here, so a later attach can restart the same request.
        val currentTarget = currentTarget
        if (currentTarget != null) {
            currentTarget.job.cancel(null)
            val target = currentTarget.target
            val lifecycle = currentTarget.lifecycle
            // The target is unregistered only if it observes the lifecycle itself.
            if (target is LifecycleObserver) {
                lifecycle.removeObserver(target)
            }
            lifecycle.removeObserver(currentTarget)
        }
    }
}
