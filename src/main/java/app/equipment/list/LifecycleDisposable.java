/*
 * Pairs an owner with an observer; dispose looks up the owner's lifecycle at call time and passes
 * it the observer, which the constructor accepts only as a ListLifecycleObserver.
 */
package app.equipment.list;

import Y.M_2;

import androidx.lifecycle.r_2;
import androidx.lifecycle.u_2;

/** Removes the observer from the owner's lifecycle when disposed. */
public final class LifecycleDisposable implements M_2 {
    public final u_2 owner;
    public final r_2 observer;

    public LifecycleDisposable(u_2 owner, ListLifecycleObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public final void dispose() {
        owner.getLifecycle().c(observer);
    }
}
