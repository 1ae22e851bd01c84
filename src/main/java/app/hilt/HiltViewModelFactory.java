package app.hilt;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import c.k_2;
import app.di.RetainedComponent;
import app.di.ServiceHolder;

/**
 * Creates the {@link ViewModelComponentManager.ViewModelImpl} that holds the retained component.
 */
public final class HiltViewModelFactory implements ViewModelProvider.Factory {
    public final Context context;
    
    /**
     * The owner is kept as the context passed to Lg.b_2.a to reach the provider.
     */
    public HiltViewModelFactory(k_2 owner) {
        this.context = owner;
    }

    @Override
    public final <T extends ViewModel> T create(
            Class<T> modelClass, h2.a_2 extras) {
        ServiceHolder holder =
                ((ViewModelComponentManager.ViewModelComponentProvider)
                        Lg.b_2.a(
                                context, ViewModelComponentManager.ViewModelComponentProvider.class)).getComponent3();
        // Each call builds a fresh RetainedComponent. ViewModelProvider caches the ViewModel per
        // store, so this runs once per store whatever modelClass is requested.
        RetainedComponent viewModelComponent = new RetainedComponent(holder.appComponent);

        return (T) new ViewModelComponentManager.ViewModelImpl(viewModelComponent);
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        // Creation needs CreationExtras, so callers must use the two-argument overload.
        throw new UnsupportedOperationException(
                "Factory.create(String) is unsupported.  This Factory requires "
                        + "`CreationExtras` to be passed into `create` method.");
    }
}
