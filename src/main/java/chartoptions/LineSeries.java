package chartoptions;

import highcharts.options.SeriesOptions;

import java.util.HashMap;

/**
 * Line series; adds no keys beyond the base series options.
 */
public final class LineSeries extends SeriesOptions {
    {
        type = "line";
        setChanged();
        notifyObservers();
    }

    @Override
    public final HashMap getParams() {
        return this.toOptionsMap();
    }
}
