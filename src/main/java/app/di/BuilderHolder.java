package app.di;

/**
 * Holds the singleton component for service builders.
 */
public final class BuilderHolder
{
	/**
	 * The application level component.
	 */
	public final AppComponent appComponent;

	/**
	 * Creates the holder that keeps the app level component.
	 *
	 * @param appComponent The application level component.
	 */
	public BuilderHolder(AppComponent appComponent)
	{
		// Stored as given; no null check.
		this.appComponent = appComponent;
	}
}
