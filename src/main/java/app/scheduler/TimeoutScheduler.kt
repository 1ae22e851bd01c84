package app.scheduler

import androidx.work.RunnableScheduler
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import java.util.concurrent.TimeUnit

/**
 * Schedules timeout tasks and cancels them
 */
class TimeoutScheduler(
    private val runnableScheduler: RunnableScheduler,
    val delegate: WorkLauncher,
) {
     private val timeoutMillis: Long = TimeUnit.MINUTES.toMillis(90)
    private val lock = Any()
    private val tokenTasks = mutableMapOf<StartStopToken, Runnable>()

    /**
     * Cancel timeout callback for this token.
     */
    fun cancel(token: StartStopToken) {
        val tokenTimeout = synchronized(lock) {
            tokenTasks.remove(token)
        }
        if (tokenTimeout != null) {
            runnableScheduler.cancel(tokenTimeout)
        }
    }

    /**
     * Set timeout callback for a given token.
     *
     * @param token startstoptoken for which this timeout is called for.
     */
    fun scheduleTimeout(token: StartStopToken) {
        val tokenTimeout = TokenTimeoutRunnable(this, token)
        synchronized(lock) {
            tokenTasks[token] = tokenTimeout
        }

        runnableScheduler.scheduleWithDelay(timeoutMillis, tokenTimeout)
    }
}
