/*
 * Holds chart-level settings (background color, margin and chart type) and flattens them into the
 * parameter map read by the chart wrapper. Each setter stores its value and notifies observers,
 * and getParams simply delegates to toOptionsMap.
 */
package highcharts.options;

import app.tags.HashTag;

import com.highsoft.highcharts.core.HIFoundation;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChartOptions extends HIFoundation {

    public final void setBackgroundColor(HashTag backgroundColor) {
        this.backgroundColor = backgroundColor;
        setChanged();
        notifyObservers();
    }

    public HashTag backgroundColor;

    public final void setMargin(ArrayList<Number> margin) {
        this.margin = margin;
        setChanged();
        notifyObservers();
    }

    public ArrayList<Number> margin;

    public final void setType(String type) {
        this.type = type;
        setChanged();
        notifyObservers();
    }

    public String type;

    @Override
    public final HashMap getParams() {
        return this.toOptionsMap();
    }

    /**
     * Omits null fields. The background color is sent as its tag field, not the HashTag.
     */
    public final HashMap<String, Object> toOptionsMap() {
        HashMap<String, Object> params = new HashMap<>();
        // This key is always present, even when every other field is null.
        params.put("_wrapperID", this.uniqueID);
        if (backgroundColor != null) {
            params.put("backgroundColor", backgroundColor.tag);
        }
        if (type != null) {
            params.put("type", type);
        }
        if (margin != null) {
            // Copies the margin into a new list, so the map never holds the caller's list.
            // HIFoundation elements would become their getParams maps and numbers pass through, so
            // [10, 20, 10, 20] stays [10, 20, 10, 20].
            ArrayList arr_margin = new ArrayList();
            for(Object v : margin){
                if (v instanceof HIFoundation) {
                    arr_margin.add(((HIFoundation)(v)).getParams());
                    continue;
                }
                arr_margin.add(v);
            }
            params.put("margin", arr_margin);
        }
        return params;
    }
}
