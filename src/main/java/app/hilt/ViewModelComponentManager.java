package app.hilt;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import c.k_2;
import app.di.RetainedComponent;
import app.di.ServiceHolder;

/**
 * Manages a {@link Mg.a_2} kept in a {@link ViewModel} of the activity, obtained through
 * a {@link ViewModelProvider}.
 */
public final class ViewModelComponentManager implements Ug.b_2 {
    public final Object lock = new Object();

    public final k_2 activity;
    public final k_2 owner;
    public volatile Mg.a_2 component;

    public ViewModelComponentManager(k_2 activity) {
        this.activity = activity;
        // activity and owner are the same object. It serves both as the ViewModelStoreOwner and as
        // the source of the factory.
        this.owner = activity;
    }

    @Override
    public final Object K() {
        // Double-checked locking on the volatile field. The component lives in a ViewModel of the
        // activity's store, so it survives recreation of the activity while that store is kept.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    k_2 viewModelStoreOwner = this.activity;
                    k_2 hasDefaultViewModelProviderFactory = this.owner;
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
        Lg.a_2 getComponent();
    }

    public interface ViewModelComponentProvider {
        ServiceHolder getComponent3();
    }

    /**
     * Holds the retained component for as long as this ViewModel lives.
     */
    public static final class ViewModelImpl extends ViewModel {
        public final Mg.a_2 retainedComponent;

        public ViewModelImpl(RetainedComponent retainedComponent) {
            this.retainedComponent = retainedComponent;
        }

        /**
         * Runs only when the store is cleared for good, not on configuration changes.
         */
        @Override
        public final void onCleared() {
            super.onCleared();

            // hand the clearing on to the retained lifecycle
            ((Qg.e_2) ((ViewModelEntryPoint)
                    Kg.a_2.a(ViewModelEntryPoint.class, retainedComponent)).getComponent()).a();
        }
    }
}
