/*
 * Reference-counted slot for one key, listed in owner.slots while in use. a() counts a use; the
 * first use adds the slot to owner.slots and pins whatever nextSlot holds by calling its a() and
 * storing the result in lastSlot. release() undoes one use; the last release removes the slot from
 * owner.slots, releases that stored handle and clears it.
 */
package lazylayout;

import Y.c1_2;
import Y.i1_2;
import Y.x1_2;

import androidx.compose.runtime.ParcelableSnapshotMutableIntState;
import androidx.compose.runtime.ParcelableSnapshotMutableState;

public final class LazySlot implements D0.a0_2.a_2, EquipmentLoadSuspend.Listener, D0.a0_2 {
    public final Object key;
    public final EquipmentLoadSuspend owner;
    public final ParcelableSnapshotMutableIntState index;
    public final ParcelableSnapshotMutableIntState useCount;
    public final ParcelableSnapshotMutableState lastSlot;
    public final ParcelableSnapshotMutableState nextSlot;

    public LazySlot(Object key, EquipmentLoadSuspend owner) {
        this.key = key;
        this.owner = owner;
        // Index starts at -1 and the use count at 0, so a fresh slot is not yet in owner.slots.
        this.index = c1_2.b(-1);
        this.useCount = c1_2.b(0);
        this.lastSlot = i1_2.f(null, x1_2.a);
        this.nextSlot = i1_2.f(null, x1_2.a);
    }

    @Override
    public final int getIndex() {
        return this.index.M();
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final LazySlot a() {
        if (this.useCount.M() == 0) {
            this.owner.slots.add(this);
            D0.a0_2 parent = (D0.a0_2) this.nextSlot.getValue();
            D0.a0_2.a_2 parentHandle = parent != null ? parent.a() : null;
            this.lastSlot.setValue(parentHandle);
        }

        this.useCount.k(this.useCount.M() + 1);
        return this;
    }

    @Override
    public final void release() {
        // Calling release more times than a() throws IllegalStateException; two a() calls allow
        // exactly two releases.
        if (this.useCount.M() <= 0) {
            throw new IllegalStateException("Release should only be called once".toString());
        } else {
            this.useCount.k(this.useCount.M() - 1);
            if (this.useCount.M() == 0) {
                this.owner.slots.remove(this);
                ParcelableSnapshotMutableState parentState = this.lastSlot;
                D0.a0_2.a_2 parentHandle = (D0.a0_2.a_2) parentState.getValue();
                if (parentHandle != null) {
                    parentHandle.release();
                }

                parentState.setValue(null);
            }

        }
    }
}
