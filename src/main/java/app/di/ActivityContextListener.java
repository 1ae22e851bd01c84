package app.di;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalrilia.tunturiroutes.MainActivity;

/**
 * Context listener that injects the activity once a context becomes available.
 */
public final class ActivityContextListener implements OnContextAvailableListener
{
	/**
	 * The activity that should receive dependencies once the context is ready.
	 */
	public final GeneratedActivity activity;

	/**
	 * Creates the listener for the given activity.
	 *
	 * @param activity The activity that should receive dependencies.
	 */
	public ActivityContextListener(GeneratedActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Injects dependencies when the context is available, only once per activity.
	 *
	 * @param context The context that became available.
	 */
	@Override
	public void onContextAvailable(Context context)
	{
		// The flag lives on the activity, so a second context callback for the same activity skips
		// injection.
		if (!activity.injected)
		{
			// Set before injecting, so if injection throws it is not retried. The cast below fails
			// with ClassCastException unless the activity is a MainActivity.
			activity.injected = true;
			((ActivityInjector) activity.getGeneratedComponent()).injectActivity((MainActivity) activity);
		}
	}
}
