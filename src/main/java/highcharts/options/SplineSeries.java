/*
 * Series options preset to type "spline" by the instance initializer. Its map is a copy of the
 * SeriesOptions map with no additions.
 */
package highcharts.options;

import java.util.HashMap;

public final class SplineSeries extends SeriesOptions {
    {
        type = "spline";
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
