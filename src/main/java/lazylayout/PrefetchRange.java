/*
 * Holds an index range in snapshot state around a current index, aligned to blocks of span items
 * and padded by buffer on each side; updateIndex writes a new range only when the index changes.
 */
package lazylayout;

import Y.i1_2;
import Y.u1_2;
import Y.x1_2;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import kotlin.ranges.IntRange;

public final class PrefetchRange implements u1_2 {
    public static final class RangeFactory {
    }

    public final int buffer;
    public int currentIndex;
    public final int span;
    public final ParcelableSnapshotMutableState rangeState;

    public PrefetchRange(int currentIndex, int divider, int buffer) {
        this.span = divider;
        this.buffer = buffer;
        // Integer division drops the remainder: index 23, divider 10 and buffer 5 give group 20
        // and bounds 15 and 35; the lower bound is clamped at 0, and a divider of 0 throws
        // ArithmeticException.
        int group = currentIndex / divider * divider;
        this.rangeState = i1_2.f(kotlin.ranges.a_2.l(Math.max(group - buffer, 0), group + divider + buffer), x1_2.a);
        this.currentIndex = currentIndex;
    }

    public final void updateIndex(final int index) {
        if (index != this.currentIndex) {
            this.currentIndex = index;
            final int group = this.currentIndex / this.span * this.span;

            final IntRange groupRange = kotlin.ranges.a_2.l(Math.max(group - this.buffer, 0), group + this.span + this.buffer);
            this.rangeState.setValue(groupRange);
        }
    }

    @Override
    public final Object getValue() {
        return (IntRange) this.rangeState.getValue();
    }
}
