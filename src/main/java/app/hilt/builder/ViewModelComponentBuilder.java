package app.hilt.builder;

import androidx.lifecycle.SavedStateHandle;

import app.di.AppComponent;
import app.di.RetainedComponent;
import app.di.ViewModelComponentImpl;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;

/**
 * Builds the view model component of one view model (Hilt's view model factory asks it for each
 * view model it creates), on the application and retained components.
 */
public final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder
{
	public final AppComponent appComponent;
	public final RetainedComponent retainedComponent;
	public SavedStateHandle savedStateHandle;
	public ViewModelLifecycle viewModelLifecycle;

	public ViewModelComponentBuilder(AppComponent appComponent, RetainedComponent retainedComponent)
	{
		this.appComponent = appComponent;
		this.retainedComponent = retainedComponent;
	}

	@Override
	public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle)
	{
		this.savedStateHandle = handle;
		return this;
	}

	@Override
	public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle)
	{
		this.viewModelLifecycle = lifecycle;
		return this;
	}

	@Override
	public ViewModelComponent build()
	{
		return new ViewModelComponentImpl(appComponent, retainedComponent, savedStateHandle);
	}
}
