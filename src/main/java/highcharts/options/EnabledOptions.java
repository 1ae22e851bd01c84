package highcharts.options;

import com.highsoft.highcharts.core.HIFoundation;

import java.util.HashMap;

/**
 * A chart part that is only switched on or off: the legend, tooltip, credits, navigation and
 * exporting options of a chart.
 */
public final class EnabledOptions extends HIFoundation {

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
