/*
 * Holds the enabled flag for a series' hover state. SeriesStates and SeriesOptions read its
 * uniqueID and enabled fields directly to build the same map getParams returns.
 */
package highcharts.options;

import com.highsoft.highcharts.core.HIFoundation;

import java.util.HashMap;

public final class HoverOptions extends HIFoundation {

    public final void setEnabled(Boolean enabled) {
        this.enabled = enabled;
        setChanged();
        notifyObservers();
    }

    public Boolean enabled;

    @Override
    public final HashMap getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_wrapperID", this.uniqueID);
        if (enabled != null) {
            params.put("enabled", enabled);
        }
        return params;
    }
}
