/*
 * Adds a suspending emit a and a non-suspending emit attempt b that reports success.
 */
package C;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface k_2 extends j_2 {
    Object a(i_2 event, Continuation<? super Unit> continuation);

    boolean b(i_2 event);
}
