package app.di;

/**
 * Gives access to the application scoped component.
 */
public final class ServiceHolder
{
	/**
	 * The application level component.
	 */
	public final AppComponent appComponent;

	/**
	 * Creates the holder that stores the application scope component.
	 *
	 * @param appComponent The application level component.
	 */
	public ServiceHolder(AppComponent appComponent)
	{
		// Stored as given; no null check.
		this.appComponent = appComponent;
	}
}
