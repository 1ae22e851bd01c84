/*
 * On dispose, drops every remaining use of one slot: with a use count of 3, release runs three
 * times and leaves 0.
 */
package lazylayout;

import Y.M_2;

public final class SlotDisposable implements M_2 {
    public final LazySlot slot;

    public SlotDisposable(LazySlot slot) {
        this.slot = slot;
    }

    @Override
    public final void dispose() {
        LazySlot target = this.slot;
        for (int i = 0, count = target.useCount.M(); i < count; ++i) {
            target.release();
        }
    }
}
