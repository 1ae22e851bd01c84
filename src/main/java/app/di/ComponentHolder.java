package app.di;

/**
 * Provides access to the application and retained components.
 */
public final class ComponentHolder
{

	/**
	 * The application level component.
	 */
	public final AppComponent singletonComponent;
	/**
	 * The retained level component used by the wrapper.
	 */
	public final RetainedComponent retainedComponent;

	/**
	 * Creates a holder that keeps the components.
	 *
	 * @param singletonComponent The application level component.
	 * @param retainedComponent  The retained level component used inside the wrapper.
	 */
	public ComponentHolder(
			AppComponent singletonComponent,
			RetainedComponent retainedComponent
	)
	{
		// Both references are stored as given; nothing is checked for null here.
		this.singletonComponent = singletonComponent;
		this.retainedComponent = retainedComponent;
	}
}
