package navigation.compose;

import android.app.Activity;
import android.net.Uri;

/**
 * A destination that is backed by an Activity.
 */
public interface ActivityRoute<T> extends app.navigation.screens.Destination<T> {
    String getRoute();

    Uri getData();

    String getPattern();

    /**
     * The Activity backing this destination, as the interface's own description states.
     */
    Class<? extends Activity> getActivityClass();

    String getAction();
}
