/*
 * Gives an activity one ActivityRetainedComponent that survives configuration changes by keeping
 * it inside a ViewModelImpl in the activity's ViewModel store. The first getGeneratedComponent
 * call, guarded by double-checked locking, asks a ViewModelProvider for ViewModelImpl using a
 * HiltViewModelFactory. The provider either returns the stored instance or has the factory build
 * one. When the store clears that ViewModel, onCleared finds the component's retained lifecycle
 * and dispatches the clear to it.
 */
package app.hilt;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.ComponentActivity;
import app.di.RetainedComponent;
import app.di.ServiceHolder;
import app.hilt.generated.GeneratedComponentProvider;
import dagger.hilt.EntryPoints;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

/**
 * Manages a {@link ActivityRetainedComponent} kept in a {@link ViewModel} of the activity, obtained through
 * a {@link ViewModelProvider}.
 */
public final class ViewModelComponentManager implements GeneratedComponentProvider {
    public final Object lock = new Object();

    public final ComponentActivity activity;
    /**
     * The same activity serves as both the store owner and the factory's context.
     */
    public final ComponentActivity owner;
    public volatile ActivityRetainedComponent component;

    public ViewModelComponentManager(ComponentActivity activity) {
        this.activity = activity;
        this.owner = activity;
    }

    @Override
    public final Object getGeneratedComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    ComponentActivity viewModelStoreOwner = this.activity;
                    ComponentActivity hasDefaultViewModelProviderFactory = this.owner;
                    // A manager built for a recreated activity gets the stored ViewModelImpl back,
                    // so it receives the same component.
                    component =
                            ((ViewModelComponentManager.ViewModelImpl)
                                    new ViewModelProvider(
                                            viewModelStoreOwner,
                                            new HiltViewModelFactory(hasDefaultViewModelProviderFactory))
                                            .get(ViewModelComponentManager.ViewModelImpl.class))
                                    .retainedComponent;
                }
            }
        }
        return component;
    }

    public interface ViewModelEntryPoint {
        ActivityRetainedLifecycle getComponent();
    }

    public interface ViewModelComponentProvider {
        ServiceHolder getComponent3();
    }

    public static final class ViewModelImpl extends ViewModel {
        public final ActivityRetainedComponent retainedComponent;

        /**
         * The component lives exactly as long as this ViewModel in its store.
         */
        public ViewModelImpl(RetainedComponent retainedComponent) {
            this.retainedComponent = retainedComponent;
        }

        @Override
        public final void onCleared() {
            // The lookup below needs retainedComponent to implement ViewModelEntryPoint and its
            // lifecycle to be a RetainedLifecycleImpl; otherwise the casts throw.
            super.onCleared();

            // hand the clearing on to the retained lifecycle
            ((RetainedLifecycleImpl) ((ViewModelEntryPoint)
                    EntryPoints.get(retainedComponent, ViewModelEntryPoint.class)).getComponent()).dispatchOnCleared();
        }
    }
}
