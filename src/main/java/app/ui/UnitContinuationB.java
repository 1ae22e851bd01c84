package app.ui;

import Xh.g_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Ignores every value and returns Unit; it is stateless, so INSTANCE is shared.
 */
public final class UnitContinuationB<T> implements g_2 {
    
    public static final UnitContinuationB INSTANCE = new UnitContinuationB();
    
    @Override
    public final Object c(final Object value, final Continuation continuation) {
        return Unit.a;
    }
}
