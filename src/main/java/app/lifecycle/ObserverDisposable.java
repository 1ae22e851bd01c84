/*
 * Pairs a cleanup callback with detaching a LifecycleDispatcher from the Lifecycle held in an
 * observable state holder, so that one dispose call does both.
 */
package app.lifecycle;

import Y.M_2;
import Y.u1_2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs the dispose callback and removes the observer from the lifecycle
 * held by the given state.
 */
public final class ObserverDisposable implements M_2 {

    public final Function0<Unit> onDispose;
    public final LifecycleEventObserver observer;
    public final u1_2 ownerState;

    public ObserverDisposable(
            Function0<Unit> onDispose,
            LifecycleDispatcher observer,
            u1_2 ownerState
    ) {
        this.onDispose = onDispose;
        this.observer = observer;
        this.ownerState = ownerState;
    }

    @Override
    public final void dispose() {
        // The cleanup runs first. The Lifecycle is read from ownerState at dispose time, not at
        // construction, so the observer is removed from whatever lifecycle the state holds at that
        // moment.
        onDispose.invoke();
        ((Lifecycle) ownerState.getValue()).removeObserver(observer);
    }
}
