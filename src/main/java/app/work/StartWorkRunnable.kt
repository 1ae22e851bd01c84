/*
 * Runnable that starts the work named by the token on the given Processor, passing the optional
 * runtime extras.
 */
package app.work

import androidx.work.WorkerParameters
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken

class StartWorkRunnable(
    val processor: Processor,
    val token: StartStopToken,
    val params: WorkerParameters.RuntimeExtras?
) : Runnable {

    override fun run() {
        processor.startWork(token, params)
    }
}
