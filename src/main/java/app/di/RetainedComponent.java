package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;

/**
 * Provides long lived dependencies for the lifetime of the application and activity.
 */
public final class RetainedComponent extends RetainedComponentBase
{
	/**
	 * Reference to this component.
	 */
	public final RetainedComponent selfRef = this;

	/**
	 * Scoped dependencies bound to the application lifecycle.
	 */
	public final AppComponent appComponent;

	/**
	 * Provider that creates retained lifecycle instances.
	 */
	public final Provider<ActivityRetainedLifecycle> retainedDataProvider
			= DoubleCheck.provider(new RetainedComponent.SimpleProvider<>());

	/**
	 * Creates the retained component with a reference to the singleton component.
	 */
	public RetainedComponent(AppComponent appComponent)
	{
		this.appComponent = appComponent;
	}

	/**
	 * Provides access to the dependency container.
	 */
	@Override
	public ComponentHolder getComponentHolder()
	{
		// A new holder on every call, but it always references this same component and
		// appComponent.
		return new ComponentHolder(appComponent, selfRef);
	}

	/**
	 * Returns the lifecycle helper scoped to this component instance.
	 */
	@Override
	public ActivityRetainedLifecycle getComponent()
	{
		// Reads through the doubleCheck wrapper built at field init; SimpleProvider on its own
		// returns a new RetainedLifecycleImpl on every get().
		return retainedDataProvider.get();
	}

	/**
	 * Simple provider that creates retained lifecycle objects.
	 *
	 * @param <T> The type supplied by this provider.
	 */
	public static final class SimpleProvider<T> implements Provider<T>
	{
		/**
		 * Creates a new retained lifecycle instance each time it is requested.
		 * @return A newly created object of type T.
		 */
		@Override
		public T get()
		{
			// Unchecked cast: it holds only when T is RetainedLifecycle or a supertype; any other
			// T fails with ClassCastException where the caller uses the result.
			return (T) new RetainedLifecycleImpl();
		}
	}
}
