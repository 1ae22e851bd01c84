/*
 * Looks up the Resource for the stored work id through the dispatcher and, only when it has
 * constraints, stores that resource and the result of ConstraintTracking.listen in two dispatcher
 * maps keyed by PlanHolder.keyOf. Both puts run under the dispatcher's shared lock object, so
 * readers holding that lock see the two maps in step.
 */
package app.lorsalia;

import androidx.work.impl.foreground.SystemForegroundDispatcher;

import constraints.ConstraintTracking;

import workmodel.PlanHolder;
import workmodel.Resource;

final public class StartForegroundRunnable implements Runnable {
    final public SystemForegroundDispatcher processor;
    final public String workSpecId;

    public StartForegroundRunnable(SystemForegroundDispatcher processor, String workSpecId) {
        this.processor = processor;
        this.workSpecId = workSpecId;
    }

    @Override
    public final void run() {
        SystemForegroundDispatcher foregroundProcessor = this.processor;

        Resource job = foregroundProcessor.a.f.c(this.workSpecId);
        if (job != null && job.hasConstraints()) {
            synchronized (foregroundProcessor.c) {
                foregroundProcessor.f.put(PlanHolder.keyOf(job), job);
                foregroundProcessor.g.put(PlanHolder.keyOf(job), ConstraintTracking.listen(foregroundProcessor.h, job, processor.b.b(), processor));
            }
        }
    }
}
