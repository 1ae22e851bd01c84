/*
 * A stateless FlowCollector, shared through INSTANCE, that drops every emitted value and returns
 * Unit without ever suspending.
 */
package app.ui;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class UnitContinuationA<T> implements FlowCollector {

    public static final UnitContinuationA INSTANCE = new UnitContinuationA();

    @Override
    public final Object emit(Object t, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
