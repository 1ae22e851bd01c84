/*
 * Scroll state contract read by ScrollOffsets and SemanticsModifiers; scrollBy and scrollToItem
 * take a Kotlin continuation as suspending calls.
 */
package lazylayout;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface LazyScrollState {
    float getMaxPosition();

    float getCurrentPosition();

    Object scrollBy(float distance, Continuation<? super Unit> continuation);

    Object scrollToItem(int index, Continuation<? super Unit> continuation);

    boolean isScrolling();

    L0.b_2 getSemanticsScrollRange();
}
