/*
 * Gets a ViewModel of the requested class from the owner's store, inside a replaceable group of
 * the given composer. A non-null key is used as the provider's factory, together with the creation
 * extras. ViewModelProvider.get returns the instance already held in the store for that class and
 * creates one only when none is stored.
 */
package app.viewmodel2;

import hilt.HiltViewModelKey;

import compose.Composer;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.viewmodel.CreationExtras;

public final class ViewModelCreator {
    public static final ViewModel createViewModel(Class modelClass, ViewModelStoreOwner viewModelStoreOwner, HiltViewModelKey hiltViewModelKey, CreationExtras creationExtras, Composer composer) {
        composer.startReplaceableGroup(-1439476281);
        ViewModel viewModel;
        // Prefer the given factory, then the owner's default factory, then a plain provider.
        if (hiltViewModelKey != null) {
            viewModel = new ViewModelProvider(viewModelStoreOwner.getViewModelStore(), hiltViewModelKey, creationExtras).get(modelClass);
        } else {
            viewModel = (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory ? new ViewModelProvider(viewModelStoreOwner.getViewModelStore(), ((HasDefaultViewModelProviderFactory) viewModelStoreOwner).getDefaultViewModelProviderFactory(), creationExtras) : new ViewModelProvider(viewModelStoreOwner)).get(modelClass);
        }
        // The group must close on every path that opened it, so the lookup stays between the start
        // and end calls.
        composer.endReplaceableGroup();
        return viewModel;
    }
}
