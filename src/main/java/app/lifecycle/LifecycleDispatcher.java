/*
 * Adapts six no-argument callbacks into one LifecycleEventObserver. Once it is registered on a
 * Lifecycle, each ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP or ON_DESTROY event invokes
 * only the matching callback, on the thread that delivers the event. ObserverDisposable holds an
 * instance and later removes it from the lifecycle.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Lifecycle observer that forwards each lifecycle event to its own callback.
 */
public final class LifecycleDispatcher implements LifecycleEventObserver {

    /**
     * Each callback is set once and is not null-checked, so a null one throws NullPointerException
     * only when its event arrives.
     */
    public final Function0<Unit> onStart;
    public final Function0<Unit> onPause;
    public final Function0<Unit> onResume;
    public final Function0<Unit> onStop;
    public final Function0<Unit> onDestroy;
    public final Function0<Unit> onCreate;

    public LifecycleDispatcher(
            Function0<Unit> onStart,
            Function0<Unit> onPause,
            Function0<Unit> onResume,
            Function0<Unit> onStop,
            Function0<Unit> onDestroy,
            Function0<Unit> onCreate
    ) {
        this.onStart = onStart;
        this.onPause = onPause;
        this.onResume = onResume;
        this.onStop = onStop;
        this.onDestroy = onDestroy;
        this.onCreate = onCreate;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        switch (event) {
            case ON_START:
                onStart.invoke();
                break;
            case ON_PAUSE:
                onPause.invoke();
                break;
            case ON_RESUME:
                onResume.invoke();
                break;
            case ON_STOP:
                onStop.invoke();
                break;
            case ON_DESTROY:
                onDestroy.invoke();
                break;
            case ON_CREATE:
                onCreate.invoke();
                break;
            // Reached by ON_ANY, which has no callback here, so it does nothing.
            default:
                break;
        }
    }
}
