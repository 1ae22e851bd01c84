package navigation.compose;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A navigation graph grouping destinations, with a start destination
 * and optional nested graphs.
 */
public interface NavGraph extends Named, AppTheme {

    /**
     * Returned as a raw LinkedHashMap, so callers cast its keys and values.
     */
    LinkedHashMap getDefaultArguments();

    /** Nested graphs. */
    List<NavGraph> getChildren();

    /** The destination that is opened first when navigating into this graph. */
    AppTheme getStartDestination();
}
