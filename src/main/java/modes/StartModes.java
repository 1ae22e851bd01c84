package modes;

/**
 * The start mode the console is given for a view mode.
 */
public final class StartModes {

    private StartModes() {
    }

    /** The start mode is the view mode's number (1 bike and elliptical, 3 treadmill). */
    public static long fromViewMode(final int viewMode) {
        return viewMode;
    }
}
