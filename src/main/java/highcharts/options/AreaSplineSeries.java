/*
 * Series options preset to type "areaspline", adding a fill opacity on top of the SeriesOptions
 * map.
 */
package highcharts.options;

import java.util.HashMap;

public final class AreaSplineSeries extends SeriesOptions {
    {
        type = "areaspline";
        setChanged();
        notifyObservers();
    }

    /**
     * Takes no argument and always stores 0.5.
     */
    public final void setFillOpacity() {
        this.fillOpacity = 0.5;
        setChanged();
        notifyObservers();
    }

    public Number fillOpacity;


    @Override
    public final HashMap getParams() {
        return this.toOptionsMap();
    }

    @Override
    public final HashMap<String, Object> toOptionsMap() {
        HashMap<String, Object> params = new HashMap<>();
        params.putAll(super.toOptionsMap());
        // Starts from the base map, then adds fillOpacity only when it is non-null.
        if (fillOpacity != null) {
            params.put("fillOpacity", fillOpacity);
        }
        return params;
    }
}
