package app.di;

import androidx.lifecycle.ViewModelProvider;

import app.BaseMainActivity;
import app.hilt.ActivityComponentManager;
import app.hilt.generated.GeneratedComponentProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base activity that injects dependencies using the generated component.
 */
public abstract class GeneratedActivity extends BaseMainActivity implements GeneratedComponentProvider
{
	/**
	 * Lock required to avoid race conditions when the component is created.
	 */
	public final Object componentLock = new Object();
	/**
	 * Keeps track of the current activity component lifecycle.
	 */
	public volatile ActivityComponentManager componentManager;
	/**
	 * Ensures that injection happens only once.
	 */
	public boolean injected = false;

	/**
	 * Registers the listener that injects dependencies once a context is available.
	 */
	public GeneratedActivity()
	{
		// Registered in the constructor so the listener is in place before any context becomes
		// available.
		this.addOnContextAvailableListener(new ActivityContextListener(this));
	}

	/**
	 * Supplies the generated component. Creates it if necessary.
	 */
	@Override
	public final Object getGeneratedComponent()
	{
		/* Check if the component already exists */
		if (componentManager == null)
		{
			/* Lock to guard concurrent access */
			Object lock = componentLock;
			// Locks on a dedicated final object rather than on the activity itself.
			synchronized (lock)
			{
				/* Double check once the lock is acquired */
				if (componentManager == null)
				{
					// The field is volatile, so threads that skip the lock see a fully constructed
					// manager.
					componentManager = new ActivityComponentManager(this);
				}
			}
		}

		// The field is never reset once set, so every call is answered by the same manager.
		return componentManager.getGeneratedComponent();
	}

	/**
	 * Returns the default view model factory configured with generated factories.
	 */
	@Override
	public final ViewModelProvider.Factory getDefaultViewModelProviderFactory()
	{
		/* Provide the view model factory while keeping the default one as fallback */
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}

}
