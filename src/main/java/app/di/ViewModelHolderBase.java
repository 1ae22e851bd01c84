package app.di;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Base class that keeps prepared view models for later reuse.
 */
public abstract class ViewModelHolderBase implements ViewModelComponent, ViewModelFactoriesEntryPoint, GeneratedComponent
{
}
