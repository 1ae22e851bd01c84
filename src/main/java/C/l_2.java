/*
 * Event source backed by a single buffer created with a drop-oldest overflow policy. Method a
 * emits and may suspend, b tries to emit without suspending, and c hands out the same buffer to
 * readers.
 */
package C;

import Xh.S_2;
import Xh.U_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class l_2 implements k_2 {
    public final S_2 a = U_2.a(0, 16, Wh.a_2.DROP_OLDEST, 1);

    @Override
    public final Object a(i_2 event, Continuation<? super Unit> continuation) {
        Object c = this.a.c(event, continuation);
        // The suspension marker is passed through so the caller's coroutine suspends; any other
        // result means the emit finished, reported as Unit.
        if (c == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return c;
        }
        return Unit.a;
    }

    @Override
    public final boolean b(i_2 event) {
        return this.a.e(event);
    }

    @Override
    public final Xh.f_2 c() {
        return this.a;
    }
}
