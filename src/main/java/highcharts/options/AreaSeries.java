/*
 * Series options preset to type "area" by the instance initializer. Its map is a copy of the
 * SeriesOptions map, which includes that type.
 */
package highcharts.options;

import java.util.HashMap;

public final class AreaSeries extends SeriesOptions {
    {
        type = "area";
        setChanged();
        notifyObservers();
    }

    @Override
    public final HashMap getParams() {
        return this.toOptionsMap();
    }

    @Override
    public final HashMap<String, Object> toOptionsMap() {
        HashMap<String, Object> params = new HashMap<>();
        params.putAll(super.toOptionsMap());
        return params;
    }
}
