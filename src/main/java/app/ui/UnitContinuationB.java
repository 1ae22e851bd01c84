/*
 * Collects a flow by discarding each value: emit returns Unit at once without suspending, and
 * INSTANCE is one shared collector.
 */
package app.ui;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class UnitContinuationB<T> implements FlowCollector {
    
    public static final UnitContinuationB INSTANCE = new UnitContinuationB();
    
    @Override
    public final Object emit(final Object value, final Continuation continuation) {
        return Unit.INSTANCE;
    }
}
