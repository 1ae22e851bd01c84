package app.scheduler

import androidx.work.impl.StartStopToken

/**
 * Emits timeout events from a RunnableScheduler and redirects them to the TimeoutDelegate.
 */
class TokenTimeoutRunnable(
    private val owner: TimeoutScheduler,
    private val token: StartStopToken
) : Runnable {
    /**
     * When the work is not done on time, a timeout is expired for the ongoing piece of work.
     */
    override fun run() {
        val timeoutDelegate = this.owner.delegate
        val timeoutReason = 3
        timeoutDelegate.stopWorkWithReason(token, timeoutReason)
    }
}
