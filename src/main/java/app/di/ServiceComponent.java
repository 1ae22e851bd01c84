package app.di;

/**
 * Generated component implementation created by the activity component.
 */
public final class ServiceComponent
{
	/**
	 * The application level component.
	 */
	public final AppComponent appComponent;
	/**
	 * The activity component associated with this component.
	 */
	public final ActivityComponentImpl activityComponent;

	/**
	 * Creates the component.
	 *
	 * @param appComponent        The application level component.
	 * @param retainedComponent   The retained level component (unused).
	 * @param activityComponent   The activity component linked to this component.
	 */
	public ServiceComponent(
			AppComponent appComponent,
			RetainedComponent retainedComponent,
			ActivityComponentImpl activityComponent
	)
	{
		// Only appComponent and activityComponent are kept; the retainedComponent argument is
		// accepted but not stored.
		this.appComponent = appComponent;
		this.activityComponent = activityComponent;
	}
}
