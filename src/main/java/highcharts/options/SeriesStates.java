/*
 * Holds a series' hover state and turns it into a nested map keyed by wrapper IDs.
 */
package highcharts.options;

import com.highsoft.highcharts.core.HIFoundation;

import java.util.HashMap;

public final class SeriesStates extends HIFoundation {
    public final void setHover(HoverOptions hover) {
        this.hover = hover;
        // A null hover throws NullPointerException here, after the field is set.
        hover.addObserver(updateObserver);
        setChanged();
        notifyObservers();
    }

    public HoverOptions hover;

    @Override
    public final HashMap getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_wrapperID", this.uniqueID);
        if (hover != null) {
            // Built inline rather than through hover.getParams, with the same result.
            HashMap params_hover = new HashMap();
            params_hover.put("_wrapperID", hover.uniqueID);
            if (hover.enabled != null) {
                params_hover.put("enabled", hover.enabled);
            }
            params.put("hover", params_hover);
        }
        return params;
    }
}
