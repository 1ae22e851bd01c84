package app.config;

/**
 * Holds class name constants.
 */
public final class ClassNames
{
	/**
	 * The name of the FitshowDevice class.
	 */
	public static final String className = FitshowDevice.class.getName();
}
