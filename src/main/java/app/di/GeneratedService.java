package app.di;

import com.jalrilia.api.helper.MessagingServiceGeneric;
import com.jalrilia.tunturiroutes.TunturiInstanceIDService;

import app.hilt.ServiceComponentManager;
import app.hilt.generated.GeneratedComponentProvider;

/**
 * Base service that injects dependencies into the associated component.
 */
public abstract class GeneratedService extends MessagingServiceGeneric implements GeneratedComponentProvider
{
	/**
	 * Component manager that keeps the generated dependencies.
	 */
	public volatile ServiceComponentManager componentManager;
	/**
	 * Lock guarding the creation of the component manager.
	 */
	public final Object componentLock = new Object();
	/**
	 * Records whether dependency injection has already occurred.
	 */
	public boolean injected = false;

	/**
	 * Supplies the generated component instance.
	 */
	@Override
	public final Object getGeneratedComponent()
	{
		/* Lazily create the component manager */
		if (componentManager == null)
		{
			// Locks on a dedicated final object rather than on the service itself.
			synchronized (componentLock)
			{
				/* Double-checked locking to guard against concurrent access */
				if (componentManager == null)
				{
					// The field is volatile, so threads that skip the lock see a fully constructed
					// manager.
					componentManager = new ServiceComponentManager(this);
				}
			}
		}

		/* Serve the cached generated component */
		return componentManager.getGeneratedComponent();
	}

	/**
	 * Called by the system when the service is created.
	 */
	@Override
	public final void onCreate()
	{
		/* Inject dependencies before starting the service */
		if (!injected)
		{
			// Set before injecting, so a failure is not retried. The cast fails unless this
			// service is a TunturiInstanceIDService.
			injected = true;
			((ServiceInjector) getGeneratedComponent()).injectService((TunturiInstanceIDService) this);
		}

		// Called after injection, so the messaging service's own onCreate runs with the fields
		// already set.
		super.onCreate();
	}

}
