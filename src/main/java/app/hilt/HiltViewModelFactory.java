/*
 * A ViewModel factory that builds a ViewModelImpl holding a new RetainedComponent made from the
 * application's component. Only the CreationExtras overload works, and the single-argument
 * overload throws. ViewModelComponentManager passes it to a ViewModelProvider, which calls create
 * only when its store has no instance yet.
 */
package app.hilt;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;
import app.di.RetainedComponent;
import app.di.ServiceHolder;
import dagger.hilt.android.EntryPointAccessors;

/**
 * Creates the {@link ViewModelComponentManager.ViewModelImpl} that holds the retained component.
 */
public final class HiltViewModelFactory implements ViewModelProvider.Factory {
    public final Context context;
    
    /**
     * The owner is kept as the context passed to EntryPointAccessors.fromApplication to reach the provider.
     */
    public HiltViewModelFactory(ComponentActivity owner) {
        // Any context of the application works here, since only the application is read from it.
        this.context = owner;
    }

    @Override
    public final <T extends ViewModel> T create(
            Class<T> modelClass, CreationExtras extras) {
        // The application must provide ViewModelComponentProvider; getComponent3 supplies the
        // holder whose appComponent seeds the retained component.
        ServiceHolder holder =
                ((ViewModelComponentManager.ViewModelComponentProvider)
                        EntryPointAccessors.fromApplication(
                                context, ViewModelComponentManager.ViewModelComponentProvider.class)).getComponent3();
        RetainedComponent viewModelComponent = new RetainedComponent(holder.appComponent);

        // modelClass is ignored. The result is always a ViewModelImpl, so callers must request
        // that class.
        return (T) new ViewModelComponentManager.ViewModelImpl(viewModelComponent);
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        throw new UnsupportedOperationException(
                "Factory.create(String) is unsupported.  This Factory requires "
                        + "`CreationExtras` to be passed into `create` method.");
    }
}
