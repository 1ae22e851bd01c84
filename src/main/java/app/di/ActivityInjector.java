package app.di;

import com.jalrilia.tunturiroutes.MainActivity;

/**
 * Holds the injection entry point for the main activity.
 */
public interface ActivityInjector
{
	/**
	 * Injects dependencies into the given activity.
	 *
	 * @param activity Activity that should receive its dependencies.
	 */
	void injectActivity(MainActivity activity);
}
