package app.di;

import com.jalrilia.tunturiroutes.TunturiInstanceIDService;

/**
 * Handles the injection of dependencies into the instance ID service.
 */
public interface ServiceInjector
{
	/**
	 * Injects required dependencies into the given service instance.
	 *
	 * @param service The instance ID service that should receive dependencies.
	 */
	void injectService(TunturiInstanceIDService service);
}
