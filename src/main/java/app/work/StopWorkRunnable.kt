/*
 * Runnable that stops the work named by a token. With interrupt, it removes the worker from the
 * Processor while holding its lock and then interrupts it. Otherwise it asks the Processor to stop
 * that token.
 */
package app.work

import logging.Logger
import workmanager.Processor
import workmanager.StartStopToken

class StopWorkRunnable(
    val processor: Processor,
    val token: StartStopToken,
    val withInterrupt: Boolean,
    val startId: Int
) : Runnable {

    override fun run() {
        if (withInterrupt) {
            // Processor 중지
            val workSpecId = token.id.workSpecId
            // Cleanup runs under processor.lock so it cannot interleave with other code holding
            // the same lock. The interrupt on the next step runs after the lock is released.
            val wrapper = synchronized(processor.lock) {
                processor.cleanUpWorker(workSpecId)
            }
            Processor.interrupt(wrapper, startId)
        } else {
            // Token 중지
            processor.stopWork(token, startId)
        }

        Logger.get()
        Logger.tagWithPrefix("StopWorkRunnable")
    }
}
