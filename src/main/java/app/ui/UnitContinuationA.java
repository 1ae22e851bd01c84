package app.ui;

import Xh.g_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Ignores every value and returns Unit; it is stateless, so INSTANCE is shared.
 */
public final class UnitContinuationA<T> implements g_2 {

    public static final UnitContinuationA INSTANCE = new UnitContinuationA();

    @Override
    public final Object c(Object t, Continuation continuation) {
        return Unit.a;
    }
}
