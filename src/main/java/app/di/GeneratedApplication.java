package app.di;

import app.core.BaseApplication;
import app.hilt.ActivityRetainedBuilder;
import app.hilt.ActivityRetainedComponentManager;
import app.hilt.generated.GeneratedComponentProvider;

import com.jalrilia.tunturiroutes.Tunturi;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

/**
 * Base application that injects dependencies using the retained component manager.
 */
public abstract class GeneratedApplication extends BaseApplication implements GeneratedComponentProvider
{
	/**
	 * Manager responsible for holding retained scoped components.
	 */
	public final ActivityRetainedComponentManager componentManager = new ActivityRetainedComponentManager(new ActivityRetainedBuilder()
	{
		@Override
		public Object get()
		{
			return new AppComponent(new ApplicationContextModule(GeneratedApplication.this));
		}
	});
	/**
	 * Tracks whether the application has already been injected.
	 */
	public boolean injected = false;

	/**
	 * Supplies the cached component instance.
	 */
	@Override
	public final Object getGeneratedComponent()
	{
		// Unlike the activity and service, no lazy creation is needed: the manager is built when
		// the field is initialized.
		return componentManager.getGeneratedComponent();
	}

	/**
	 * Called when the application starts and triggers dependency injection.
	 */
	@Override
	public final void onCreate()
	{
		/* Inject dependencies once for the application */
		if (!injected)
		{
			// Set before injecting, so a failure during injection is not retried. The cast fails
			// unless this object is the app's concrete application subclass.
			injected = true;
			/* Resolve the application component and inject itself */
			((AppInjector) componentManager.getGeneratedComponent()).inject((Tunturi) this);
		}
		// Runs after injection, so the base onCreate already sees the injected fields.
		super.onCreate();
	}
}
